package com.zallador.talsec_security.security.api;

import android.content.Context;

import com.zallador.talsec.security.StringCipher;
import com.zallador.talsec.security.TalsecSecurity;

/** Entry point for starting and stopping the library. */
public final class Talsec extends TalsecBridge {
  /**
   * Starts the library with the given configuration.
   *
   * <p>If the library was already started, the config may be null.
   *
   * @param context the context used by the library
   * @param config the library configuration
   */
  public static void start(Context context, TalsecConfig config) {
    if (context == null) {
      throw new IllegalArgumentException(StringCipher.decodeString(""));
    }

    if (instance == null && config == null) {
      throw new IllegalArgumentException(StringCipher.decodeString(""));
    }

    instance = TalsecSecurity.getInstance(context, config);
  }

  /**
   * Stops the running instance and releases it. Does nothing if the library was not started.
   */
  public static void stop() {
    if (instance == null) return;

    instance.stop();
    instance = null;
  }
}
