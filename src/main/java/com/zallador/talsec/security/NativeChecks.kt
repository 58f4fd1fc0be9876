package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

object NativeChecks {
    @JvmStatic
    fun isNativeCheckC() = Natives.a.c()
    @JvmStatic
    fun isNativeCheckJ() = Natives.a.j()
    @JvmStatic
    fun isNativeCheckL() = Natives.a.l()
}
