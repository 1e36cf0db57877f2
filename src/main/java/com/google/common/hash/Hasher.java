package com.google.common.hash;

/** Accumulates bytes and yields their hash. */
public interface Hasher {
  Hasher putBytes(byte[] bytes);

  HashCode hash();
}
