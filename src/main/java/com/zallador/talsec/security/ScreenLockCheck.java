/*
 * Reports whether the device has a secure lock screen. checkScreenLock maps the
 * DeviceSensors.LockState to a boolean and passes it to the inherited reportResult. start runs
 * this check directly on the calling thread.
 */
package com.zallador.talsec.security;

import android.content.Context;

public class ScreenLockCheck extends AbstractReportingCheck {
    public final DeviceSensors screenLock;

    public ScreenLockCheck(Context context, BitFlagStore flags, ResultListener storage) {
        super(flags, storage);
        this.screenLock = new DeviceSensors(context);
    }

    @Override
    public void start(Context context) {
        this.checkScreenLock();
    }

    public void checkScreenLock() {
        DeviceSensors.LockState lockState = this.screenLock.getLockState();
        boolean result;
        // Both secure states map to true and both no-lock states map to false. Any other state
        // also ends as false.
        switch (lockState) {
            case SECURE:
            case SECURE_ALT:
                result = true;
                break;
            case NO_LOCK_ALT:
            case NO_LOCK:
                result = false;
                break;
            default:
                StringCipher.decodeString("");
                StringCipher.xorDecode(StringCipher.hexToBytes(""));
                lockState.toString();
                result = false;
        }

        super.reportResult(result);
    }
}
