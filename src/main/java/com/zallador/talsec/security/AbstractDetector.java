/*
 * Base for checks that report under the sink's detection code and the detection bit of the shared
 * flag store. timeCheck notifies the listener, stores the isFailed outcome as the flag and
 * forwards to the inherited timing overload. It then submits any failure, and adds a message only
 * when the result counts as failed.
 */
package com.zallador.talsec.security;

public abstract class AbstractDetector extends AbstractReporter {

    public final BitFlagStore flagStorage;
    public final ResultListener stateStore;
    public static final String TAG_PREFIX = StringCipher.decodeString("");

    public AbstractDetector(ThreatMonitor parent, BitFlagStore flagStorage, ResultListener result) {
        super(parent);
        this.flagStorage = flagStorage;
        this.stateStore = result;
    }

    /**
     * A result whose only failure is the store outcome trips hasFailures but not isFailed, so it
     * is submitted without the message.
     */
    public void timeCheck(CheckResult r) {
        this.stateStore.onResult(this.stateStore.getResultSink().detectionCode());
        boolean detection = r.isFailed();
        setFlag(detection);
        String source = StringCipher.decodeString("");
        timeCheck(source, r);

        if (r.hasFailures()) {
            String tag = StringCipher.xorDecode(
                    StringCipher.hexToBytes(""));
            submitChecked(tag, this.stateStore.getResultSink().detectionCode(), false);
        }

        if (r.isFailed()) {
            this.stateStore.onResultWithMessage(this.stateStore.getResultSink().detectionCode(),
                    StringCipher.xorDecode(StringCipher.hexToBytes("")));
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

    public final void setFlag(boolean f) {
        this.flagStorage.setFlag(FlagOffsets.FlagBit.detectionFlag, f);
    }
}
