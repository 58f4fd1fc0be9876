/*
 * Contract for a check: whether it is enabled, whether it detected something, and how it starts.
 */
package com.zallador.talsec.security;

import android.content.Context;

public interface SecurityCheck {
    boolean isEnabled();
    boolean isDetected();
    void start(Context context);
}
