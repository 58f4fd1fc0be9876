/*
 * Base for signature checks that share a BitFlagStore and a ResultListener. timeCheck notifies the
 * listener with the sink's signature result and forwards the CheckResult to the inherited
 * two-argument timeCheck. It calls dispatch when hasFailures is true and sends a listener message
 * when isFailed is true. Subclasses record two bits through the setters, one for signatures and
 * one for ADB. isDetected applies isSevere to the signature result.
 */
package com.zallador.talsec.security;

public abstract class SignatureCheckBase extends AbstractReporter {

    public final BitFlagStore flags;
    public final ResultListener storage;
    public static final String PLAIN_ALLOWED_LIST = StringCipher.decodeString("");
    public static final String PLAIN_BLOCKED_LIST = StringCipher.xorDecode(StringCipher.hexToBytes(""));

    public SignatureCheckBase(ThreatMonitor monitor, BitFlagStore flags, ResultListener storage) {
        super(monitor);
        this.flags = flags;
        this.storage = storage;
    }

    public void timeCheck(CheckResult result) {
        this.storage.onResult(this.storage.getResultSink().getSignatureResult());
        this.timeCheck(StringCipher.decodeString(""), result);
        if (result.hasFailures()) {
            this.dispatch(StringCipher.xorDecode(StringCipher.hexToBytes("")), storage.getResultSink().getSignatureResult(), false);
        }

        if (result.isFailed()) {
            this.storage.onResultWithMessage(storage.getResultSink().getSignatureResult(), StringCipher.xorDecode(StringCipher.hexToBytes("")));
        }

    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isDetected() {
        return isSevere(storage.getResultSink().getSignatureResult());
    }

    /**
     * Each setter writes its own offset in the store, so the signature bit and the ADB bit do not
     * affect each other.
     */
    public void setSignatureFlag(boolean badSignatures) {
        this.flags.setFlag(FlagOffsets.signatureBit, badSignatures);
    }

    public void setAdbFlag(boolean isAdbEnabled) {
        this.flags.setFlag(FlagOffsets.adbBit, isAdbEnabled);
    }
}
