package com.zallador.talsec.security;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's screen lock, from its KeyguardManager, and the sensors it has.
 */
public class DeviceSensors {
    public final LockScreenDetector lockScreen;
    public final SensorManager sensorManager;

    public DeviceSensors(Context context) {
        this.lockScreen = LockScreenDetector.create(context);
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public LockState getLockState() {
        if (lockScreen == null) {
            return LockState.UNKNOWN;
        }
        if (lockScreen.isDeviceLocked()) {
            return LockState.SECURE;
        }
        if (lockScreen.hasKeyguardLock()) {
            return LockState.SECURE_ALT;
        }
        return lockScreen.keyguardManager.isKeyguardLocked() ? LockState.NO_LOCK_ALT : LockState.NO_LOCK;
    }

    /**
     * Returns the names of the device's sensors.
     */
    public List<String> getSensorInfo() {
        List<String> names = new ArrayList<>();
        if (sensorManager != null) {
            for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                names.add(sensor.getName());
            }
        }
        return names;
    }

    public enum LockState {
        /** A PIN, pattern or password protects the device. */
        SECURE,
        /** Only the keyguard is secure, as with a locked SIM card. */
        SECURE_ALT,
        /** No secure lock and no keyguard showing. */
        NO_LOCK,
        /** An insecure keyguard (swipe) is showing. */
        NO_LOCK_ALT,
        /** The device has no KeyguardManager. */
        UNKNOWN
    }
}
