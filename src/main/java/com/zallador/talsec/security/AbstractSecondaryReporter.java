/*
 * Base for checks that report through a secondary severity code: each outcome is recorded as a
 * timing metric, failures are dispatched, and the check always answers false for both enabled and
 * detected.
 */
package com.zallador.talsec.security;

public abstract class AbstractSecondaryReporter extends AbstractReporter {
  public static final String TAG =
          StringCipher.decodeString("");
  public final ResultListener secondaryData;

  public AbstractSecondaryReporter(ThreatMonitor handler,
                                   ResultListener secondaryData) {
    super(handler);
    this.secondaryData = secondaryData;
  }

  /**
   * Failures skip the duplicate-suppressing submitChecked path and go straight to
   * dispatchSeverity, so a null code becomes severity 3 and is flushed to the handler.
   */
  public void timeCheck(CheckResult result) {
    secondaryData.onResult(secondaryData.getResultSink().secondaryCode());
    timeCheck(StringCipher.decodeString(""), result);
    if (result.hasFailures()) {
      dispatchSeverity(StringCipher.decodeString(StringCipher.hexToBytes("")),
              secondaryData.getResultSink().secondaryCode());
    }
    if (result.isFailed()) {
      secondaryData.onResultWithMessage(secondaryData.getResultSink().secondaryCode(),
              StringCipher.decodeString(StringCipher.hexToBytes("")));
    }
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public boolean isDetected() {
    return false;
  }

}
