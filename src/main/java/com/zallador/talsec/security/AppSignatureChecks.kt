package com.zallador.talsec.security

import android.content.Context
import com.zallador.talsec_security.security.Natives

object AppSignatureChecks {
    @JvmStatic
    fun getSigningCertificate(context: Context, appHashes: Array<String>) =
        Natives.a.a(context, appHashes)

    @JvmStatic
    fun getInstallerPackage(context: Context, allowedPkgNames: Array<String>) =
        Natives.a.b(context, allowedPkgNames)

    @JvmStatic
    fun getInstallerStore(context: Context, allowedStores: Array<String>) =
        Natives.a.c(context, allowedStores)

}
