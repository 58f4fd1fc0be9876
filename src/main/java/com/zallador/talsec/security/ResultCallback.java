/*
 * Single-method callback that hands its implementer one int status.
 */
package com.zallador.talsec.security;

public interface ResultCallback {
	void onResult(int status);
}
