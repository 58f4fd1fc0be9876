package com.zallador.talsec_security.security.api;

import com.zallador.talsec.security.TalsecSecurity;

import java.nio.ByteBuffer;

public abstract class TalsecBridge {
  public static TalsecSecurity instance;

  /**
   * Returns the flags as a ByteBuffer. If the library was not started, an empty ByteBuffer is
   * returned.
   */
  public static ByteBuffer getTalsecFlags() {
    if (instance == null) return ByteBuffer.wrap(new byte[0]);

    return instance.getFlags();
  }
}
