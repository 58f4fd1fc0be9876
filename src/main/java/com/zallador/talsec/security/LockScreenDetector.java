/*
 * Wraps KeyguardManager to tell whether the device has a secure lock such as a PIN, pattern or
 * password. create returns null when the service is unavailable, so callers must check for null.
 * isDeviceSecure delegates to the manager's isDeviceSecure, and hasKeyguardLock uses
 * isKeyguardSecure.
 */
package com.zallador.talsec.security;

import android.app.KeyguardManager;
import android.content.Context;

public class LockScreenDetector {
    public final KeyguardManager keyguardManager;

    public LockScreenDetector(KeyguardManager keyguardManager) {
        this.keyguardManager = keyguardManager;
    }

    public final boolean hasKeyguardLock() {
        return this.keyguardManager.isKeyguardSecure();
    }

    public final boolean isDeviceLocked() {
        return this.keyguardManager.isDeviceSecure();
    }

    public boolean isDeviceSecure() {
        return this.isDeviceLocked();
    }

    public static LockScreenDetector create(Context context) {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        return keyguard != null ? new LockScreenDetector(keyguard) : null;
    }
}
