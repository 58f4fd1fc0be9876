/*
 * Outcome of one check run as three pass/fail values plus an optional timestamp.
 */
package com.zallador.talsec.security;

public class CheckResult {
    public final boolean integrityOk;
    public final boolean signatureOk;
    public final boolean storeOk;
    /**
     * Stays null until setTimestamp is called.
     */
    public Long timestamp = null;

    public CheckResult(boolean integrityOk, boolean signatureOk, boolean storeOk) {
        this.integrityOk = integrityOk;
        this.signatureOk = signatureOk;
        this.storeOk = storeOk;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The integrity outcome always counts and the store outcome never does here. The signature
     * outcome counts only when the first decoded string contains the second.
     */
    public boolean isFailed() {
        String source = StringCipher.decodeString(
                "");
        String marker = StringCipher.xorDecode(
                StringCipher.hexToBytes(""));
        if (source.contains(marker)) {
            return !this.integrityOk || !this.signatureOk;
        } else
            return !this.integrityOk;
    }

    /**
     * True when any of the three outcomes failed, so every result for which isFailed is true also
     * has failures.
     */
    public boolean hasFailures() {
        return !this.integrityOk || !this.signatureOk || !this.storeOk;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }
}
