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

}
