/*
 * Reporting base without a flag store. timeCheck notifies the listener with the sink's flag result
 * and forwards the CheckResult to the inherited two-argument timeCheck. It then calls submit when
 * hasFailures is true and onResultWithMessage when isFailed is true. isDetected applies isSevere
 * to that flag result, and isEnabled returns false.
 */
package com.zallador.talsec.security;

public abstract class SecurityCheckBase extends AbstractReporter {
    public final ResultListener storage;
    public static final String PLAIN_EMPTY = StringCipher.decodeString("");

    public SecurityCheckBase(ThreatMonitor monitor, ResultListener storage) {
        super(monitor);
        this.storage = storage;
    }

    public void timeCheck(CheckResult result) {
        storage.onResult(storage.getResultSink().getFlagResult());
        this.timeCheck(StringCipher.decodeString(""), result);
        if (result.hasFailures()) {
            this.submit(StringCipher.xorDecode(StringCipher.hexToBytes("")), storage.getResultSink().getFlagResult());
        }

        if (result.isFailed()) {
            storage.onResultWithMessage(storage.getResultSink().getFlagResult(), StringCipher.xorDecode(StringCipher.hexToBytes("")));
        }

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isDetected() {
        return isSevere(storage.getResultSink().getFlagResult());
    }
}
