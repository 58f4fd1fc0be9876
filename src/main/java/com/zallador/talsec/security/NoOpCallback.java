/*
 * Satisfies ResultCallback by ignoring every result code, for callers that need a callback but no
 * reaction.
 */
package com.zallador.talsec.security;

public class NoOpCallback implements ResultCallback {
  @Override
  public void onResult(int i) {
    // no op
  }
}
