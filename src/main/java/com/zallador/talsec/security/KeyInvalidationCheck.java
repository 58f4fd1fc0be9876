/*
 * Detects whether a keystore key has been invalidated by trying to read it, and reports the
 * outcome through handlePrimary of the base class. runDefaultCheck, the path that start takes,
 * tests a key from KeyStoreManagerFactory with no lock-screen check. performCheck first requires a
 * secure device, reporting false otherwise, and after a positive result calls prepareAndRun, which
 * deletes a still-valid key and generates one when none is valid.
 */
package com.zallador.talsec.security;

import android.content.Context;

public final class KeyInvalidationCheck extends AbstractFlagCheck {
	public final LockScreenDetector checker;

	public KeyInvalidationCheck(LockScreenDetector checker, BitFlagStore stateStore, ResultListener listener) {
		super(stateStore, listener);
		this.checker = checker;
	}

	@Override
	public void start(Context context) {
		runDefaultCheck();
	}

	/**
	 * Returns true only when getKey fails with ERROR_KEY_INVALIDATED; a successful read gives
	 * false, and any other error code is rethrown to the caller.
	 */
	public final boolean executeCheck(SecureKeyHolder keyHolder) throws KeyStorageException {
		try {
			keyHolder.getKey();
			return false;
		} catch (KeyStorageException ex) {
			if (ex.getErrorCode() != KeyStorageException.ERROR_KEY_INVALIDATED) {
				throw ex;
			}
		}
		return true;
	}

	/**
	 * Any KeyStorageException, from creating the key holder or from executeCheck, is swallowed
	 * here, so no result is reported in that case.
	 */
	public void runDefaultCheck() {
		try {
			SecureKeyHolder keyHolder = KeyStoreManagerFactory.createKeyManager();
			handlePrimary(executeCheck(keyHolder));
		} catch (KeyStorageException e) {
		}
	}

	public final void prepareAndRun(SecureKeyHolder keyHolder) throws KeyStorageException {
		if (keyHolder.isKeyValid()) {
			keyHolder.deleteKey();
		}
		ensureCompleted(keyHolder);
	}

	public void ensureCompleted(SecureKeyHolder keyHolder) {
		try {
			if (!keyHolder.isKeyValid()) {
				keyHolder.generateKey();
			}
		} catch (KeyStorageException e) {
			// Key generation failed, ignore
		}
	}

	/**
	 * If prepareAndRun throws after a true result, result stays true and is still reported; an
	 * error inside executeCheck leaves it false.
	 */
	public void performCheck(SecureKeyHolder keyHolder) {
		if (!checker.isDeviceSecure()) {
			handlePrimary(false);
			return;
		}

		boolean result = false;
		try {
			result = executeCheck(keyHolder);
			if (result) {
				prepareAndRun(keyHolder);
			}
		} catch (KeyStorageException ignored) {
			// Keep the result obtained before the failure
		}
		handlePrimary(result);
	}

	@Override
	public boolean isDetected() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	public final boolean isSatisfied(SecureKeyHolder keyHolder) throws KeyStorageException {
		return keyHolder.isKeyValid();
	}
}
