/*
 * Starts two asynchronous FingerprintJS V3 lookups once per process and stores each result in a
 * field that the getters read. The getters block on a shared latch until both callbacks have
 * fired, and toString joins the three values, using a fallback for any null.
 */
package com.zallador.talsec.security

import android.content.Context
import com.fingerprintjs.android.fingerprint.DeviceIdResult
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.FingerprinterFactory
import java.util.concurrent.CountDownLatch

class DeviceFingerprint private constructor(context: Context) : AppInfoSource {
    private var deviceIdResult: DeviceIdResult? = null
    private var fingerprint: String? = null
    /**
     * Counts one per callback, so waiting on it lasts until both the device ID result and the
     * fingerprint have arrived.
     */
    private val readyLatch = CountDownLatch(2)

    companion object {
        @Volatile
        private var instance: DeviceFingerprint? = null

        fun getInstance(context: Context): DeviceFingerprint {
            if (instance == null) {
                synchronized(this) {
                    // The second check inside the lock stops two racing first calls from building
                    // two instances, and only the first caller's context is ever used.
                    if (instance == null) instance = DeviceFingerprint(context)
                }
            }
            return instance!!
        }
    }

    init {
        try {
            FingerprinterFactory.create(context).run {
                getDeviceId(Fingerprinter.Version.V_3) { result ->
                    deviceIdResult = result
                    readyLatch.countDown()
                }
                getFingerprint(Fingerprinter.Version.V_3) { result ->
                    fingerprint = result
                    readyLatch.countDown()
                }
            }
        } catch (e: Exception) {
            StringCipher.decodeString("")
            StringCipher.decodeString("")
            // Release the latch completely so the getters never block
            for (i in 0..readyLatch.count) {
                readyLatch.countDown()
            }
        }
    }

    override fun getAppName(): String? {
        if (deviceIdResult == null) {
            readyLatch.await()
        }
        return deviceIdResult?.androidId
    }

    /**
     * Waits only while the fingerprint is unset, then reads it again, and it can still be null if
     * the factory threw.
     */
    override fun getInstaller() = fingerprint ?: readyLatch.await().let { fingerprint }

    override fun getAppVersion(): String? {
        if (deviceIdResult == null) {
            readyLatch.await()
        }
        return deviceIdResult?.mediaDrmId
    }

    override fun toString(): String = StringCipher.decodeString("") +
        (getAppName() ?: StringCipher.xorDecode(StringCipher.hexToBytes(""))) +
        StringCipher.xorDecode(StringCipher.hexToBytes("")) +
        (getAppVersion() ?: StringCipher.xorDecode(StringCipher.hexToBytes(""))) +
        StringCipher.xorDecode(StringCipher.hexToBytes("")) +
        (getInstaller() ?: StringCipher.xorDecode(StringCipher.hexToBytes(""))) +
        StringCipher.xorDecode(StringCipher.hexToBytes(""))
}
