/*
 * Base for a check whose outcome is recorded both as the root bit in a shared BitFlagStore and
 * through a ResultListener. A subclass passes a CheckResult to timeCheck, which first notifies the
 * listener with the sink's check result and writes the bit from isFailed. It then hands the result
 * to the inherited two-argument timeCheck, calls submit when hasFailures is true and calls
 * onResultWithMessage when isFailed is true. isDetected applies isSevere to that same check
 * result.
 */
package com.zallador.talsec.security;

public abstract class ConfigFlagCheck extends AbstractReporter {

    public final BitFlagStore flags;
    public final ResultListener storage;
    public static final String PLAIN_VALUE = StringCipher.xorDecode(StringCipher.hexToBytes(""));
    public static final String PLAIN_EMPTY_ALT = StringCipher.decodeString("");

    public ConfigFlagCheck(ThreatMonitor monitor, BitFlagStore flags, ResultListener storage) {
        super(monitor);
        this.flags = flags;
        this.storage = storage;
    }

    public void timeCheck(CheckResult result) {
        this.storage.onResult(this.storage.getResultSink().getCheckResult());
        setCheckFlag(result.isFailed());
        this.timeCheck(StringCipher.decodeString(""), result);
        if (result.hasFailures()) {
            this.submit(StringCipher.xorDecode(StringCipher.hexToBytes("")), storage.getResultSink().getCheckResult());
        }

        if (result.isFailed()) {
            this.storage.onResultWithMessage(storage.getResultSink().getCheckResult(), StringCipher.xorDecode(StringCipher.hexToBytes("")));
        }

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isDetected() {
        return isSevere(storage.getResultSink().getCheckResult());
    }

    public final void setCheckFlag(boolean isCheckRoot) {
        this.flags.setFlag(FlagOffsets.rootBit, isCheckRoot);
    }
}
