/*
 * Uses the alias-based exact entry check, and judges key availability by the KeyInfo security
 * level instead of the secure-hardware flag.
 */
package com.zallador.talsec.security;

import android.security.keystore.KeyProperties;

import java.security.KeyStore;

public class StrongBoxKeyHandler extends AliasKeyHandler {

    public StrongBoxKeyHandler(SecretKeyConfig secretKeyConfig, KeyStore keyStore) {
        super(secretKeyConfig, keyStore);
    }

    @Override
    public boolean isKeyAvailable() throws KeyStorageException {
        // Unknown-secure, trusted environment and StrongBox levels count as available; software
        // and unknown levels give false.
        int securityLevel = super.getKeyInfo().getSecurityLevel();
        return securityLevel == KeyProperties.SECURITY_LEVEL_UNKNOWN_SECURE
            || securityLevel == KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT
            || securityLevel == KeyProperties.SECURITY_LEVEL_STRONGBOX;
    }

    @Override
    public boolean isKeyValid() throws KeyStorageException {
        return containsKey();
    }
}
