package com.zallador.talsec.security;

import android.content.Context;

/**
 * The detector of the native checks: a tracer attached to the process, code preloaded into it,
 * a Java debugger.
 */
public class NativeDebugCheck extends AbstractDetector {

    public NativeDebugCheck(ThreatMonitor parent, BitFlagStore flagStorage, ResultListener result) {
        super(parent, flagStorage, result);
    }

    @Override
    public void start(Context context) {
        super.timeCheck(runTimed(() -> new CheckResult(
                !NativeChecks.isTracerAttached(),
                !NativeChecks.hasPreloadedLibraries(),
                !NativeChecks.isDebuggerAttached())));
    }
}
