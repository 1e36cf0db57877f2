/*
 * Byte-oriented hasher base: putBytes rejects a null array, then update(byte[]) forwards it with
 * offset 0 and full length to the subclass's abstract range update.
 */
package com.google.common.hash;

import base.Preconditions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

abstract class AbstractByteHasher extends AbstractHasher {
  private final ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

  protected abstract void update(byte[] input, int offset, int length);

  @Override
  public Hasher putBytes(byte[] bArr) {
    Preconditions.checkNotNull(bArr);
    update(bArr);
    return this;
  }

  protected void update(byte[] bArr) {
    update(bArr,0,bArr.length);
  }

}
