package com.zallador.talsec.security;

import android.content.Context;

public final class RootCheckTask extends AbstractFlagCheck {
	public final LockScreenDetector checker;

	public RootCheckTask(LockScreenDetector checker, BitFlagStore stateStore, ResultListener listener) {
		super(stateStore, listener);
		this.checker = checker;
	}

	@Override
	public void start(Context context) {
		runDefaultCheck();
	}

	public final boolean executeCheck(SecureKeyHolder keyHolder) throws TalsecException3 {
		try {
			keyHolder.getKey();
			return false;
		} catch (TalsecException3 uvke) {
			if (uvke.getErrorCode() != -7779) {
				throw uvke;
			}
		}
		return true;
	}

	public void runDefaultCheck() {
		try {
			SecureKeyHolder keyHolder = KeyStoreManagerFactory.createKeyManager();
			handlePrimary(executeCheck(keyHolder));
		} catch (TalsecException3 e) {
		}
	}

	public final void prepareAndRun(SecureKeyHolder keyHolder) throws TalsecException3 {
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
		} catch (TalsecException3 e) {
			// Key generation failed, ignore
		}
	}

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
		} catch (TalsecException3 ignored) {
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

	public final boolean isSatisfied(SecureKeyHolder keyHolder) throws TalsecException3 {
		return keyHolder.isKeyValid();
	}
}
