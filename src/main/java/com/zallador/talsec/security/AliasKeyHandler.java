/*
 * Replaces the base entry test with one lookup: the alias must be present and the stored entry's
 * runtime class must equal the expected entry class. Lookup failures, including a null entry,
 * surface as KeyStoreException, which containsKey turns into a KeyStorageException.
 */
package com.zallador.talsec.security;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

/**
 * Superclass for keys specified by the given Alias
 */
public class AliasKeyHandler extends SecretKeyHandler {
    public final KeyAlias keyAlias;

    public AliasKeyHandler(final SecretKeyConfig secretKeyConfig, final KeyStore keyStore) {
        super(secretKeyConfig, keyStore);
        this.keyAlias = secretKeyConfig;
    }

    @Override
    public boolean hasValidEntry() throws KeyStoreException {
        if (keyAlias == null || keyStore == null){
            throw new KeyStoreException(StringCipher.decodeString(""));
        }
        if (!keyStore.containsAlias(keyAlias.getAlias())) {
            return false;
        }
        try {
            // Exact class equality means an entry whose class is a subclass of getEntryClass() is
            // reported as not valid.
            return keyStore.getEntry(keyAlias.getAlias(),null).getClass() == getEntryClass();
        } catch (NoSuchAlgorithmException | UnrecoverableEntryException e) {
            throw new KeyStoreException(StringCipher.decodeString(""));
        } catch (NullPointerException e){
            throw new KeyStoreException(StringCipher.decodeString(""), e);
        }
    }
}
