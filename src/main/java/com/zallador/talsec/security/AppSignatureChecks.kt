/*
 * Exposes three static entry points, callable from Java through @JvmStatic, that each pass the
 * context and an allow-list straight to Natives.INSTANCE and return its result unchanged.
 */
package com.zallador.talsec.security

import android.content.Context
import com.zallador.talsec_security.security.Natives

object AppSignatureChecks {
    @JvmStatic
    fun getUnexpectedSignature(context: Context, appHashes: Array<String>) =
        Natives.INSTANCE.findUnexpectedSignature(context, appHashes)

    @JvmStatic
    fun getUnexpectedPackageName(context: Context, allowedPkgNames: Array<String>) =
        Natives.INSTANCE.findUnexpectedPackageName(context, allowedPkgNames)

    @JvmStatic
    fun getInstallerStore(context: Context, allowedStores: Array<String>) =
        Natives.INSTANCE.findUntrustedInstaller(context, allowedStores)

}
