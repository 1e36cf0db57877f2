/*
 * Hashes bytes with a named JCA digest algorithm. The constructor builds one digest only to fail
 * early on an unknown name. Each newHasher call gets its own MessageDigest, so hashers share no
 * state. hashBytes and hashString are one-shot runs of a fresh hasher.
 */
package com.google.common.hash;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A {@link HashFunction} over a JCA {@link MessageDigest} algorithm. */
final class MessageDigestHashFunction implements HashFunction {
  private final String algorithmName;
  private final String toString;

  MessageDigestHashFunction(String algorithmName, String toString) {
    this.algorithmName = algorithmName;
    this.toString = toString;
    newDigest(); // fail early on an unknown algorithm
  }

  private MessageDigest newDigest() {
    try {
      return MessageDigest.getInstance(algorithmName);
    } catch (NoSuchAlgorithmException e) {
      // An unknown name surfaces as an AssertionError, first from the constructor.
      throw new AssertionError(e);
    }
  }

  @Override
  public Hasher newHasher() {
    final MessageDigest digest = newDigest();
    return new AbstractByteHasher() {
      @Override
      protected void update(byte[] input, int offset, int length) {
        digest.update(input, offset, length);
      }

      @Override
      public HashCode hash() {
        return HashCode.fromBytes(digest.digest());
      }
    };
  }

  @Override
  public HashCode hashBytes(byte[] input) {
    return newHasher().putBytes(input).hash();
  }

  @Override
  public HashCode hashString(CharSequence input, Charset charset) {
    return hashBytes(input.toString().getBytes(charset));
  }

  @Override
  public String toString() {
    return toString;
  }
}
