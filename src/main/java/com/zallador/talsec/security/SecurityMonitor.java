/*
 * Start/stop contract for a monitor that matches a package name and signature hash.
 */
package com.zallador.talsec.security;

public interface SecurityMonitor {
	boolean matches(String packageName, String signatureHash);

	void start();

	void stop();

	boolean isEnabled();
}
