/*
 * Static wrappers that forward root-related queries to Natives.INSTANCE unchanged.
 */
package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

object NativeSystemChecks {
    @JvmStatic
    fun getRootPackageNames(): Array<String> = Natives.INSTANCE.getRootPackageNames()

    @JvmStatic
    fun isSuExecutable(): Boolean = Natives.INSTANCE.isSuExecutable()

    @JvmStatic
    fun countExecutableSuPaths(): Int = Natives.INSTANCE.countExecutableSuPaths()

    /**
     * Returns Natives.INSTANCE.hasAnyApk's result for the given list as is, and no other check
     * happens here.
     */
    @JvmStatic
    fun verifyApks(apks: Array<String>): Boolean = Natives.INSTANCE.hasAnyApk(apks)
}
