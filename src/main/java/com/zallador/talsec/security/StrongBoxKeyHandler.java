package com.zallador.talsec.security;

import java.security.KeyStore;

public class StrongBoxKeyHandler extends AliasKeyHandler {

    public StrongBoxKeyHandler(SecretKeyConfig secretKeyConfig, KeyStore keyStore) {
        super(secretKeyConfig, keyStore);
    }

    @Override
    public boolean isKeyAvailable() throws KeyStorageException {
        int securityLevel = super.getKeyInfo().getSecurityLevel();
        // unknown secure (-1), trusted environment (1) or StrongBox (2)
        return securityLevel == -1
            || securityLevel == 1
            || securityLevel == 2;
    }

    @Override
    public boolean isKeyValid() throws KeyStorageException {
        return containsKey();
    }
}
