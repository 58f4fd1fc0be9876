// Stand-in for the device-fingerprint library com.fingerprintjs.android:fingerprint, which no
// registry here serves. Only what DeviceFingerprint calls: the device's own ids and a
// fingerprint computed from its own values.
package com.fingerprintjs.android.fingerprint

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaDrm
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest
import java.util.UUID

class DeviceIdResult(val androidId: String, val mediaDrmId: String?)

class Fingerprinter internal constructor(private val context: Context) {
    enum class Version { V_3 }

    /**
     * Ignores version and calls the listener at once on the calling thread, unlike the real
     * library, which picks its id scheme by version.
     */
    fun getDeviceId(version: Version, listener: (DeviceIdResult) -> Unit) {
        listener(DeviceIdResult(androidId(), mediaDrmId()))
    }

    /**
     * Ignores version too, whereas the real library varies its fingerprint's signals by version.
     */
    fun getFingerprint(version: Version, listener: (String) -> Unit) {
        val metrics = context.resources.displayMetrics
        val values = listOf(
            Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.DEVICE, Build.PRODUCT,
            Build.HARDWARE, Build.BOARD, Build.FINGERPRINT, Build.VERSION.SDK_INT.toString(),
            "${metrics.widthPixels}x${metrics.heightPixels}@${metrics.densityDpi}", androidId()
        )
        listener(sha256Hex(values.joinToString("|").toByteArray()))
    }

    @SuppressLint("HardwareIds")
    private fun androidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    private fun mediaDrmId(): String? = try {
        val drm = MediaDrm(WIDEVINE_UUID)
        try {
            sha256Hex(drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID))
        } finally {
            drm.close()
        }
    } catch (e: Exception) {
        null
    }

    private fun sha256Hex(data: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(data).joinToString("") { "%02x".format(it) }

    private companion object {
        val WIDEVINE_UUID = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
    }
}

object FingerprinterFactory {
    @JvmStatic
    fun create(context: Context): Fingerprinter = Fingerprinter(context.applicationContext ?: context)
}
