/*
 * Immutable hash value backed by a byte array, with equality, a Java hash and lowercase hex text
 * all derived from those bytes. fromBytes wraps an array in BytesHashCode, which keeps the given
 * array without copying it (getBytesInternal) but hands out clones through asBytes. equals
 * compares bit lengths first and then defers to the subclass's isEqualTo. hashCode reuses asInt
 * when there are at least 32 bits.
 */
package com.google.common.hash;

import base.Preconditions;

import java.io.Serializable;

public abstract class HashCode {
  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  HashCode() {}


  public abstract byte[] asBytes();

  public abstract int asInt();

  public abstract int bits();

  static HashCode fromBytes(byte[] bArr) {
    return new BytesHashCode(bArr);
  }

  @Override
  public final boolean equals(Object obj) {
    boolean z = false;
    if (!(obj instanceof HashCode)) {
      return false;
    }
    HashCode hashCode = (HashCode) obj;
    if (bits() == hashCode.bits() && isEqualTo(hashCode)) {
      z = true;
    }
    return z;
  }

  abstract boolean isEqualTo(HashCode hashCode);

  byte[] getBytesInternal() {
    return asBytes();
  }

  @Override
  public final int hashCode() {
    // Codes of 32 bits or more use their first four bytes, read little-endian, as the hash.
    // Shorter codes pack all their bytes the same way, so bytes {0x01, 0x02} give 0x0201.
    if (bits() >= 32) {
      return asInt();
    }
    byte[] bytesInternal = getBytesInternal();
    int i = bytesInternal[0] & 255;
    for (int i2 = 1; i2 < bytesInternal.length; i2++) {
      i |= (bytesInternal[i2] & 255) << (i2 * 8);
    }
    return i;
  }

  @Override
  public final String toString() {
    byte[] bytesInternal = getBytesInternal();
    StringBuilder sb = new StringBuilder(bytesInternal.length * 2);
    for (byte b : bytesInternal) {
      char[] cArr = HEX_DIGITS;
      // Each byte becomes two hex characters, high nibble first. The & 15 mask drops
      // sign-extension bits, so byte -1 (0xff) prints as "ff".
      sb.append(cArr[(b >> 4) & 15]);
      sb.append(cArr[b & 15]);
    }
    return sb.toString();
  }

  private static final class BytesHashCode extends HashCode implements Serializable {
    private static final long serialVersionUID = 0;
    final byte[] bytes;

    BytesHashCode(byte[] bArr) {
      this.bytes = Preconditions.checkNotNull(bArr);
    }

    @Override 
    public byte[] asBytes() {
      return (byte[]) this.bytes.clone();
    }

    @Override 
    public int asInt() {
      // Fewer than four bytes, such as a 16-bit code, fail this argument check.
      Preconditions.checkArgument(this.bytes.length >= 4, "HashCode#asInt() requires >= 4 bytes (it only has %s bytes).", this.bytes.length);
      byte[] bArr = this.bytes;
      return (bArr[0] & 255) | ((bArr[1] & 255) << 8) | ((bArr[2] & 255) << 16) | ((bArr[3] & 255) << 24);
    }

    @Override 
    public int bits() {
      return this.bytes.length * 8;
    }

    @Override 
    boolean isEqualTo(HashCode hashCode) {
      if (this.bytes.length != hashCode.getBytesInternal().length) {
        return false;
      }
      boolean z = true;
      for (int i = 0; i < this.bytes.length; i++) {
        z &= this.bytes[i] == hashCode.getBytesInternal()[i];
      }
      return z;
    }

    @Override 
    byte[] getBytesInternal() {
      return this.bytes;
    }
  }
}
