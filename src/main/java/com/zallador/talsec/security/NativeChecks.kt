/*
 * Static wrappers that return Natives.INSTANCE's answers for the tracer, preloaded-library and
 * debugger checks unchanged.
 */
package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

object NativeChecks {
    @JvmStatic
    fun isTracerAttached() = Natives.INSTANCE.isTracerAttached()
    @JvmStatic
    fun hasPreloadedLibraries() = Natives.INSTANCE.hasPreloadedLibraries()
    @JvmStatic
    fun isDebuggerAttached() = Natives.INSTANCE.isDebuggerAttached()
}
