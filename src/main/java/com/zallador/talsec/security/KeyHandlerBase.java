/*
 * Manages one key held in a KeyStore under the alias of a KeyAlias, while subclasses decide how an
 * entry is built, protected, unwrapped, type-checked and tested. generateKey builds the entry and
 * its protection from one timestamp and stores both with setEntry. getKey confirms presence, loads
 * the entry, extracts the key and runs validateKey through checkKey before returning it.
 * KeyStoreException and JCA failures are rethrown as KeyStorageException with an ERROR_ code, so
 * callers handle one exception type. The constructor accepts only a key store whose provider name
 * matches a decoded string.
 */
package com.zallador.talsec.security;

import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.util.Date;

import javax.crypto.NoSuchPaddingException;

public abstract class KeyHandlerBase implements SecureKeyHolder {

    public static final String PROVIDER_NAME = StringCipher.decodeString("");
    public final KeyAlias keyConfig;
    public final KeyStore keyStore;

    /**
     * The provider check runs before the key store is assigned, so no handler exists around a
     * store from another provider. A null key store fails with NullPointerException inside
     * hasExpectedProvider.
     */
    public KeyHandlerBase(KeyAlias keyConfig, KeyStore keyStore) {
        this.keyConfig = keyConfig;

        if (!hasExpectedProvider(keyStore)) {
            throw new IllegalArgumentException(StringCipher.decodeString(""));
        }
        this.keyStore = keyStore;
    }

    public final boolean hasExpectedProvider(KeyStore keyStore) {
        return StringCipher.decodeString("").equals(keyStore.getProvider().getName());
    }

    @Override
    public void deleteKey() throws KeyStorageException {
        try {
            deleteEntry();
        } catch (KeyStoreException ex) {
            throw wrapError(StringCipher.decodeString(""), ex);
        }
    }

    @Override
    public void generateKey() throws KeyStorageException {
        final Date creationTime = new Date();
        final KeyStore.Entry keyEntry = createEntry(creationTime);
        final KeyStore.ProtectionParameter protection = createProtection(creationTime);
        storeEntry(keyEntry, protection);
    }

    @Override
    public boolean isKeyValid() throws KeyStorageException {
        // Checks only presence and entry type; unlike getKey it neither loads nor cipher-tests the
        // key.
        return containsKey();
    }

    /**
     * Performs all necessary checks and returns secret key.
     *
     * @return the stored key
     * @throws KeyStorageException throws if any error occurs during key check and retrieval
     */
    @Override
    public Key getKey() throws KeyStorageException {
        // A missing or wrongly typed entry gives ERROR_KEY_MISSING with no cause, before any load
        // is attempted.
        if (!containsKey()) {
            throw keyError(null);
        }

        final KeyStore.Entry keyEntry = loadEntry();

        final Key key = extractKey(keyEntry);
        // A permanently invalidated key throws ERROR_KEY_INVALIDATED here, but a key that still
        // needs user authentication is returned.
        checkKey(key);

        return key;
    }

    /**
     * Routes through the overridable hasValidEntry, so a subclass such as AliasKeyHandler changes
     * the presence test for getKey and isKeyValid alike; a KeyStoreException becomes
     * ERROR_KEY_STORE.
     */
    public final boolean containsKey() throws KeyStorageException {
        try {
            return hasValidEntry();
        } catch (KeyStoreException ex) {
            throw wrapError(StringCipher.decodeString(""), ex);
        }
    }

    public abstract KeyStore.Entry createEntry(Date creationTime) throws KeyStorageException;

    public abstract Key extractKey(KeyStore.Entry keyEntry);

    public abstract KeyStore.ProtectionParameter createProtection(Date from);

    public abstract Class<? extends KeyStore.Entry> getEntryClass();

    public abstract void validateKey(Key key) throws
        NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException;

    /**
     * Default test: the alias is present and entryInstanceOf accepts the expected class, which,
     * unlike an exact class comparison, also accepts subclasses.
     */
    public boolean hasValidEntry() throws KeyStoreException {
        // both lookups are always performed
        boolean containsAlias = keyStore.containsAlias(keyConfig.getAlias());
        boolean entryInstanceOf = keyStore.entryInstanceOf(keyConfig.getAlias(), getEntryClass());
        return containsAlias && entryInstanceOf;
    }

    public KeyStorageException keyInvalidError() {
        return new KeyStorageException(KeyStorageException.ERROR_KEY_INVALIDATED, null);
    }

    public KeyStore.Entry loadEntry() throws KeyStorageException {
        try {
            return getEntry();
        } catch (NoSuchAlgorithmException | KeyStoreException | UnrecoverableEntryException ex) {
            throw wrapError(StringCipher.decodeString(""), ex);
        }
    }

    /**
     * @return corresponding Entry from KeyStore
     * @throws KeyStoreException on KeyStore fail
     * @throws NoSuchAlgorithmException when not any suitable algorithm found in KeyStore
     * @throws UnrecoverableEntryException when Entry cannot be recovered
     */
    public KeyStore.Entry getEntry()
        throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, KeyStorageException {
        // Loaded with a null protection parameter; a null result is reported as a missing key
        // instead of being returned.
        KeyStore.Entry entry = keyStore.getEntry(keyConfig.getAlias(), null);
        if (entry == null) {
            throw keyError(null);
        }

        return entry;
    }

    public final void deleteEntry() throws KeyStoreException {
        keyStore.deleteEntry(keyConfig.getAlias());
    }



    /**
     * Pairs the key store alias with keyName, which SecretKeyHandler uses as the algorithm name of
     * the key.
     */
    public static class KeyAlias {

        public final String alias;
        public final String keyName;

        public KeyAlias(String alias, String keyName) {
            this.alias = alias;
            this.keyName = keyName;
        }

        public String getKeyName() {
            return keyName;
        }

        public String getAlias() {
            return alias;
        }
    }

    /**
     * Sorts validateKey failures: a missing algorithm or padding becomes ERROR_NO_SUCH_ALGORITHM,
     * a permanently invalidated key becomes ERROR_KEY_INVALIDATED, and other InvalidKeyExceptions
     * become ERROR_KEY_STORE.
     */
    public final void checkKey(Key key) throws KeyStorageException {
        try {
            validateKey(key);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
            throw wrapNoSuchError(ex);
        } catch (InvalidKeyException ex) {
            // Getting InvalidKeyException doesn't mean that key is invalid
            // UserNotAuthenticatedException exception is caught but it's correct that some of the keys need future user authentication
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ex instanceof UserNotAuthenticatedException) {
            }
            // key permanently invalidated i.e when user set up new fingerprint
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ex instanceof KeyPermanentlyInvalidatedException) {
                // Below API 23 neither type test runs, so every InvalidKeyException, including
                // these two kinds, reaches the generic wrap below.
                throw keyInvalidError();
            } else {
                throw wrapError(StringCipher.decodeString(""), ex);
            }
        }
    }

    public KeyStorageException wrapNoSuchError(Exception ex) {
        return new KeyStorageException(
            KeyStorageException.ERROR_NO_SUCH_ALGORITHM,
            StringCipher.decodeString(""),
            ex
        );
    }

    /**
     * Stores entry for given alias into KeyStore
     *
     * @param keyEntry   entry related to the key
     * @param protection parameters for particular KeyStore (Builder)
     * @throws KeyStorageException throws, when {@link KeyStore#setEntry} fails
     */
    public final void storeEntry(KeyStore.Entry keyEntry, KeyStore.ProtectionParameter protection)
        throws KeyStorageException {
        try {
            keyStore.setEntry(keyConfig.getAlias(), keyEntry, protection);
        } catch (KeyStoreException ex) {
            throw wrapError(StringCipher.decodeString(""), ex);
        }
    }

    /**
     * Shared wrapper that gives ERROR_KEY_STORE and keeps the original exception as cause; the
     * delete, presence, load, store and cipher-check paths use it.
     */
    public final KeyStorageException wrapError(String message, Exception ex) {
        return new KeyStorageException(KeyStorageException.ERROR_KEY_STORE,
            message,
            ex);
    }

    /**
     * SecretKeyHandler also uses this when its KeyInfo spec can't be produced.
     */
    public KeyStorageException keyError(Exception ex) {
        return new KeyStorageException(
            KeyStorageException.ERROR_KEY_MISSING,
            StringCipher.decodeString(""),
            ex
        );
    }
}
