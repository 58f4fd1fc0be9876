/*
 * Base for checks with one boolean outcome, kept in the reporting bit of the shared flag store.
 * reportResult notifies the listener under the sink's report code, writes the bit, and adds a
 * message only when the outcome is false.
 */
package com.zallador.talsec.security;

public abstract class AbstractReportingCheck implements SecurityCheck {

    public final BitFlagStore flagStorage;
    public final ResultListener stateStore;
    public static final String PREFIX = StringCipher.decodeString("");

    public AbstractReportingCheck(BitFlagStore flagStorage, ResultListener result) {
        this.flagStorage = flagStorage;
        this.stateStore = result;
    }

    /**
     * The flag write saves the whole flag array immediately, so each call costs one storage write.
     */
    public void reportResult(boolean detection) {
        this.stateStore.onResult(this.stateStore.getResultSink().reportCode());
        setFlag(detection);
        if (!detection) {
            this.stateStore.onResultWithMessage(this.stateStore.getResultSink().reportCode(),
                    StringCipher.decodeString(""));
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

    public final void setFlag(boolean reportingDetection) {
        this.flagStorage.setFlag(FlagOffsets.FlagBit.reportingFlag, reportingDetection);
    }
}
