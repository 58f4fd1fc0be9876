/*
 * Base for tamper checks that report under the sink's tamper code. Unlike the sibling bases,
 * timeCheck does not write the tamper bit; subclasses call setFlag from inside their check. They
 * then hand the CheckResult to timeCheck, which notifies the listener and forwards to the
 * inherited timing overload. timeCheck escalates by severity on any failure and attaches a message
 * when isFailed holds.
 */
package com.zallador.talsec.security;

public abstract class AbstractTamperCheck extends AbstractReporter {

    public final BitFlagStore flagStorage;
    public final ResultListener stateStore;
    public static final String TAG_PREFIX = StringCipher.decodeString("");
    public static final String TAG_SUFFIX = StringCipher.xorDecode(
            StringCipher.hexToBytes(""));

    public AbstractTamperCheck(ThreatMonitor parent, BitFlagStore flagStorage, ResultListener result) {
        super(parent);
        this.flagStorage = flagStorage;
        this.stateStore = result;
    }

    public void timeCheck(CheckResult r) {
        this.stateStore.onResult(this.stateStore.getResultSink().tamperCode());
        String source = StringCipher.decodeString("");
        timeCheck(source, r);
        if (r.hasFailures()) {
            String tag = StringCipher.xorDecode(
                    StringCipher.hexToBytes(""));
            dispatchSeverity(tag, this.stateStore.getResultSink().tamperCode());
        }
        if (r.isFailed()) {
            this.stateStore.onResultWithMessage(this.stateStore.getResultSink().tamperCode(),
                    StringCipher.xorDecode(StringCipher.hexToBytes("")));
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Not final, unlike the other bases' setFlag, so a subclass may override how the tamper bit is
     * written.
     */
    public void setFlag(boolean tamperDetection) {
        this.flagStorage.setFlag(FlagOffsets.FlagBit.tamperFlag, tamperDetection);
    }

    @Override
    public boolean isDetected() {
        // Detection comes from the inherited severity test on the tamper code rather than from a
        // fresh run.
        return this.isSevere(this.stateStore.getResultSink().tamperCode());
    }

}
