package com.google.common.hash;

public final class Hashing {
  static final int SEED = (int) System.currentTimeMillis();


  private static class Sha1Holder {
    static final HashFunction SHA_1 = new MessageDigestHashFunction("SHA-1", "Hashing.sha1()");
  }

  @Deprecated 
  public static HashFunction sha1() {
    return Sha1Holder.SHA_1;
  }

  // Guava's Hashing.sha256() (used by the test host, whose Guava this class shadows)
  private static class Sha256Holder {
    static final HashFunction SHA_256 = new MessageDigestHashFunction("SHA-256", "Hashing.sha256()");
  }

  public static HashFunction sha256() {
    return Sha256Holder.SHA_256;
  }

}
