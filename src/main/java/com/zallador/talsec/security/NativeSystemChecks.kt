package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

object NativeSystemChecks {
    @JvmStatic
    fun getNativePathList(): Array<String> = Natives.a.d()

    @JvmStatic
    fun isNativeCheckH(): Boolean = Natives.a.h()

    @JvmStatic
    fun getNativeCountI(): Int = Natives.a.i()

    @JvmStatic
    fun verifyApks(apks: Array<String>): Boolean = Natives.a.a(apks)
}
