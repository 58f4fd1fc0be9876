package com.zallador.talsec_security.security.api;

import java.security.SecureRandom;

/** Overwrites sensitive data in memory once it is no longer needed. */
public final class MemoryRewrite {
  private MemoryRewrite() {
  }

  public static void rewriteWithRandomness(byte[] data) {
    if (data != null) {
      new SecureRandom().nextBytes(data);
    }
  }
}
