/*
 * Base for checks that report under the result sink's blocking code and the blocking bit of the
 * shared flag store. A subclass builds a CheckResult and passes it to timeCheck. timeCheck
 * notifies the listener, stores the isFailed outcome as the flag and forwards to the inherited
 * timing overload. It then escalates by severity on any failure, and attaches a message only when
 * the result counts as failed.
 */
package com.zallador.talsec.security;

public abstract class AbstractBlockingCheck extends AbstractReporter {

    public final BitFlagStore flagStorage;
    public final ResultListener stateStore;
    public static final String TAG_PREFIX = StringCipher.decodeString("");
    public static final String TAG_SUFFIX = StringCipher.xorDecode(
            StringCipher.hexToBytes(""));

    public AbstractBlockingCheck(ThreatMonitor parent, BitFlagStore flagStorage, ResultListener result) {
        super(parent);
        this.flagStorage = flagStorage;
        this.stateStore = result;
    }

    /**
     * hasFailures counts all three outcomes but isFailed ignores the store outcome, so a
     * store-only failure is escalated without the extra message.
     */
    public void timeCheck(CheckResult r) {
        this.stateStore.onResult(this.stateStore.getResultSink().blockingCode());
        boolean detection = r.isFailed();
        setFlag(detection);
        String source = StringCipher.decodeString("");
        timeCheck(source, r);

        if (r.hasFailures()) {
            String tag = StringCipher.xorDecode(
                    StringCipher.hexToBytes(""));
            dispatchSeverity(tag, this.stateStore.getResultSink().blockingCode());
        }

        if (r.isFailed()) {
            this.stateStore.onResultWithMessage(this.stateStore.getResultSink().blockingCode(),
                    StringCipher.xorDecode(StringCipher.hexToBytes("")));
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isDetected() {
        // Detection comes from the inherited isSevere test on the blocking code, not from running
        // the check again.
        return this.isSevere(this.stateStore.getResultSink().blockingCode());
    }

    /**
     * Every write persists at once, because BitFlagStore saves the whole byte array after each
     * change.
     */
    public final void setFlag(boolean blockingDetection) {
        this.flagStorage.setFlag(FlagOffsets.FlagBit.blockingFlag, blockingDetection);
    }
}
