/*
 * Checks the SHA-1 and SHA-256 digests of "abc" against known hex strings, how HashCode exposes a
 * digest as a bit count and as an int, and that parsing the hex back into bytes gives an equal
 * HashCode with the same hashCode.
 */
package com.google.common.hash;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class HashingTest {
  @Test
  public void hashesKnownInputsAndRoundTripsHex() {
    HashCode sha1 = Hashing.sha1().hashBytes("abc".getBytes(StandardCharsets.UTF_8));
    assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", sha1.toString());
    assertEquals(160, sha1.bits());
    // asInt reads the first four bytes low byte first: a9 99 3e 36 gives 0x363e99a9, and masking
    // to three bytes leaves 0x3e99a9.
    assertEquals(0x3e99a9, sha1.asInt() & 0xffffff); // little-endian, as Guava's
    assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
        Hashing.sha256().hashString("abc", StandardCharsets.UTF_8).toString());

    byte[] bytes = new byte[sha1.toString().length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) Integer.parseInt(sha1.toString().substring(2 * i, 2 * i + 2), 16);
    }
    assertEquals(sha1, HashCode.fromBytes(bytes));
    assertEquals(sha1.hashCode(), HashCode.fromBytes(bytes).hashCode());
    assertNotEquals(sha1, HashCode.fromBytes(new byte[20]));
  }
}
