/*
 * Base for checks with two independent boolean outcomes, each mapped to its own bit in the shared
 * flag store and its own code from the result sink. Both entry points write their bit before
 * anything else. The two paths differ: the primary path attaches a message when its value is true,
 * while the secondary path notifies the listener up front and attaches its message when its value
 * is false.
 */
package com.zallador.talsec.security;

public abstract class AbstractFlagCheck implements SecurityCheck {

    public final BitFlagStore flagStorage;
    public final ResultListener stateStore;
    public static final String PREFIX = StringCipher.decodeString("");
    public static final String SUFFIX = StringCipher.xorDecode(
            StringCipher.hexToBytes(""));

    public AbstractFlagCheck(BitFlagStore flagStorage, ResultListener result) {
        this.flagStorage = flagStorage;
        this.stateStore = result;
    }

    /**
     * Returns its argument unchanged, so callers can use the call inline inside a condition.
     */
    public boolean handlePrimary(boolean detection) {
        setPrimaryFlag(detection);
        if (detection) {
            this.stateStore.onResultWithMessage(this.stateStore.getResultSink().primaryCode(),
                    StringCipher.decodeString(""));
        }
        return detection;
    }

    /**
     * Also returns its input as given, after the listener call and the flag write.
     */
    public boolean recordState(boolean detection) {
        this.stateStore.onResult(this.stateStore.getResultSink().secondaryCode());
        setSecondaryFlag(detection);
        if (!detection) {
            this.stateStore.onResultWithMessage(this.stateStore.getResultSink().secondaryCode(),
                    StringCipher.decodeString(""));
        }
        return detection;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isDetected() {
        return false;
    }

    public final void setPrimaryFlag(boolean detected) {
        this.flagStorage.setFlag(FlagOffsets.FlagBit.primaryFlag, detected);
    }

    public final void setSecondaryFlag(boolean detected) {
        this.flagStorage.setFlag(FlagOffsets.FlagBit.secondaryFlag, detected);
    }

}
