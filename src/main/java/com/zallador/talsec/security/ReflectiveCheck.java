/*
 * Calls a static method that takes a Context and a TalsecConfig, resolved by reflection from
 * decoded class and method names, and reports through timeCheck whether that call succeeded.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.api.TalsecConfig;

import java.lang.reflect.Method;

public class ReflectiveCheck extends SecurityCheckBase {

	public ReflectiveCheck(final ThreatMonitor threatMonitor, final ResultListener resultDispatcher) {
		super(threatMonitor, resultDispatcher);
	}

	@Override
	public void start(Context context) {
		checkAndReport(context);
	}

	public final boolean tryInvokeTarget(final Context context) {
		try {
			final Class<?> targetClass = Class.forName(StringCipher.decodeString(""));
			final Method targetMethod = targetClass.getMethod(
				StringCipher.xorDecode(StringCipher.hexToBytes("")),
				Context.class, TalsecConfig.class
			);

			// The null receiver requires a static method, and null is passed as the config. Any
			// Throwable, from a missing class to an exception raised inside the target, counts as
			// failure.
			targetMethod.invoke(null, context, null);
			addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")),
				StringCipher.xorDecode(StringCipher.hexToBytes("")));
			return true;
		} catch (Throwable e) {

			// the reflective call failed
			return false;
		}
	}

	public void checkAndReport(final Context context) {
		super.timeCheck(runTimed(() -> {
			final boolean invocationFailed = !tryInvokeTarget(context);
			return new CheckResult(invocationFailed, true, true);
		}));
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
