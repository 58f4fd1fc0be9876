/*
 * Lazily creates one random UUID string per process and returns that same string on every later
 * call. Double-checked locking on the volatile field stops two racing threads from creating
 * different ids.
 */
package com.zallador.talsec.security;

import java.util.UUID;

public class InstallIdProvider {
  public static volatile String installId;

  public static String getInstallId() {
    if (installId == null) {
      synchronized (InstallIdProvider.class) {
        if (installId == null) {
          installId = UUID.randomUUID().toString();
        }
      }
    }

    return installId;
  }
}
