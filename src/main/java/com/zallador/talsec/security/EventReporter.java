package com.zallador.talsec.security;

/**
 * Reporter that stores the outcome of its check as a flag and reports detections.
 */
public abstract class EventReporter extends AbstractReporter {
  public static final String TAG =
          StringCipher.decodeString("");
  public final BitFlagStore flagStore;
  public final ResultListener dataProvider;

  public EventReporter(ThreatMonitor handler,
                       BitFlagStore flagStore, ResultListener dataProvider) {
    super(handler);
    this.flagStore = flagStore;
    this.dataProvider = dataProvider;
  }

  /**
   * Records the check outcome, stores it as a flag and reports it when something was detected.
   * @param result - the check outcome.
   */
  public void timeCheck(CheckResult result) {
    dataProvider.onResult(dataProvider.getResultSink().getPrimarySeverity());
    setFlag(result.hasFailures());
    timeCheck(StringCipher.decodeString(""), result);
    if (result.hasFailures()) {
      submitChecked(StringCipher.decodeString(StringCipher.hexToBytes("")), dataProvider.getResultSink().getPrimarySeverity(), false);
    }
    if (result.isFailed()) {
      dataProvider.onResultWithMessage(dataProvider.getResultSink().getPrimarySeverity(), StringCipher.decodeString(StringCipher.hexToBytes("")));
    }
  }

  @Override
  public boolean isDetected() {
    return isSevere(dataProvider.getResultSink().getPrimarySeverity());
  }

  public void reportString(String key) {
    super.addReportString(key, StringCipher.decodeString(""));
  }


  public final void setFlag(boolean value) {
    flagStore.setFlag(FlagOffsets.FlagBit.NATIVE_CHECK, value);
  }

  @Override
  public boolean isEnabled(){
    return true;
  }

}
