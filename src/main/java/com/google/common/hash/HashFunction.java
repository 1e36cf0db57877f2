package com.google.common.hash;

import java.nio.charset.Charset;

/** A hash algorithm: hands out hashers, or hashes a byte array or a string at once. */
public interface HashFunction {
  Hasher newHasher();

  HashCode hashBytes(byte[] input);

  /** As Guava's: the test host (whose Guava this package shadows) calls it. */
  HashCode hashString(CharSequence input, Charset charset);
}
