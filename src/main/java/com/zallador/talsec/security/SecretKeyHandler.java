/*
 * Generates a symmetric key from SecureRandom bytes in app memory and imports it into the key
 * store as a SecretKeyEntry, with KeyProtection limits taken from SecretKeyConfig. Reading it back
 * runs the base getKey checks. KeyInfo from a SecretKeyFactory is then compared with the
 * configured purposes, size and algorithm, and any mismatch marks the key as invalidated.
 * isKeyAvailable reports the secure-hardware flag of that KeyInfo.
 */
package com.zallador.talsec.security;

import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProtection;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

public class SecretKeyHandler extends KeyHandlerBase {

    public final SecretKeyConfig secretKeyConfig;

    public SecretKeyHandler(SecretKeyConfig keyConfig, KeyStore keyStore) {
        super(keyConfig, keyStore);
        this.secretKeyConfig = keyConfig;
    }

    /**
     * check if key is backed by TEE or SE
     *
     * @return true if Key backed by TEE or SE
     */
    @Override
    public boolean isKeyAvailable() throws KeyStorageException {
        return getKeyInfo().isInsideSecureHardware();
    }

    /**
     * keySize counts bytes, not bits: createEntry draws that many random bytes and checkKeyInfo
     * divides the reported bit size by 8, so 32 means a 256-bit key; zero or negative sizes are
     * rejected.
     */
    public static class SecretKeyConfig extends KeyAlias {

        public final int keySize;
        public final int purposes;
        public final String blockMode;
        public final String padding;

        public SecretKeyConfig(String alias,
                        int keySize,
                        String keyName,
                        int purposes,
                        String blockMode,
                        String padding) {
            super(alias, keyName);

            if (keySize <= 0) {
                throw new IllegalArgumentException(StringCipher.decodeString(""));
            }
            this.keySize = keySize;
            this.purposes = purposes;
            this.blockMode = blockMode;
            this.padding = padding;
        }

        public String getBlockMode() {
            return blockMode;
        }

        public int getKeySize() {
            return keySize;
        }

        public String getPadding() {
            return padding;
        }

        public int getPurposes() {
            return purposes;
        }
    }

    @Override
    public KeyStore.ProtectionParameter createProtection(Date from) {
        // The from date is unused. Only one block mode and one padding are allowed, and no user
        // authentication is required, so the validity duration, which applies only when
        // authentication is required, has no effect.
        return new KeyProtection.Builder(secretKeyConfig.getPurposes())
            .setBlockModes(secretKeyConfig.getBlockMode())
            .setEncryptionPaddings(secretKeyConfig.getPadding())
            .setUserAuthenticationRequired(false)
            .setUserAuthenticationValidityDurationSeconds(Integer.MAX_VALUE)
            .build();
    }

    @Override
    public Class<? extends KeyStore.Entry> getEntryClass() {
        return KeyStore.SecretKeyEntry.class;
    }

    /**
     * Runs the full getKey checks first, so isKeyAvailable throws for a missing or invalidated key
     * instead of returning false.
     */
    public KeyInfo getKeyInfo() throws KeyStorageException {
        final Key key = getKey();
        final KeyInfo keyInfo = fetchKeyInfo((SecretKey) key);
        checkKeyInfo(key, keyInfo);
        return keyInfo;
    }

    @Override
    public Key extractKey(KeyStore.Entry keyEntry) {
        // The cast relies on hasValidEntry having confirmed a SecretKeyEntry before getKey loads
        // it.
        return ((KeyStore.SecretKeyEntry) keyEntry).getSecretKey();
    }

    @Override
    public KeyStore.Entry createEntry(Date creationTime) {
        byte[] keyData = new byte[secretKeyConfig.getKeySize()];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(keyData);
        // keyName becomes the algorithm name of the imported key, and checkKeyInfo later requires
        // the stored key to report the same name.
        SecretKeySpec secretKey = new SecretKeySpec(keyData, secretKeyConfig.getKeyName());
        return new KeyStore.SecretKeyEntry(secretKey);
    }

    public final KeyInfo fetchKeyInfo(SecretKey secretKey) throws KeyStorageException {
        try {
            // The factory comes from a provider named by a decoded string. A spec it can't produce
            // becomes ERROR_KEY_MISSING, and provider or algorithm problems become
            // ERROR_NO_SUCH_ALGORITHM.
            final SecretKeyFactory factory = SecretKeyFactory.getInstance(
                secretKey.getAlgorithm(),
                StringCipher.decodeString("")
            );

            return (KeyInfo) factory.getKeySpec(secretKey, KeyInfo.class);
        } catch (InvalidKeySpecException ex) {
            throw super.keyError(ex);
        } catch (NoSuchAlgorithmException | NoSuchProviderException | ProviderException ex) {
            throw super.wrapNoSuchError(ex);
        }
    }

    @Override
    public void validateKey(final Key key)
        throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException {

        final Cipher cipher = Cipher.getInstance(StringCipher.decodeString(""));
        // Only initialises an encryption cipher to prove the key is usable; checkKey sorts any
        // exception this throws.
        cipher.init(Cipher.ENCRYPT_MODE, key);
    }

    public final void checkKeyInfo(Key key, KeyInfo keyInfo) throws KeyStorageException {

        final int keyPurposes = keyInfo.getPurposes();
        final int keySize = keyInfo.getKeySize() / 8;
        final String keyName = key.getAlgorithm();

        // Purposes must match exactly, not as a subset: a key stored for encrypt plus decrypt
        // fails against a config asking only for encrypt.
        if (keyPurposes != secretKeyConfig.getPurposes() ||
            keySize != secretKeyConfig.getKeySize() ||
            (!secretKeyConfig.getKeyName().equals(keyName))) {
            throw new KeyStorageException(KeyStorageException.ERROR_KEY_INVALIDATED, null);
        }
    }
}
