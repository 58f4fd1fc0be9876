/*
 * Checks that the app's identity value is unchanged and that a keystore key pair still matches the
 * public key saved beside it. reportResult runs verifySignatureHash and ensureKeyPair inside
 * runTimed and passes the resulting CheckResult to timeCheck. verifySignatureHash compares
 * AppInfoSource.getAppName with the value PublicKeyStore saved on the first run. ensureKeyPair
 * makes sure a pair exists under a fixed alias, with its public half persisted in PublicKeyStore,
 * and proves the pair by an encrypt and decrypt round trip. Problems are recorded through
 * addReportString.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.util.UUID;

import javax.crypto.Cipher;

public class KeyPairVerifier extends AbstractSecondaryReporter {
    public final PublicKeyStore keyStore;
    public final AppInfoSource signatureStore;
    public static final String PLAIN_EMPTY_KEY = StringCipher.decodeString("");
    public static final String PLAIN_ALIAS = StringCipher.xorDecode(StringCipher.hexToBytes(""));
    public static final String PLAIN_PADDING = StringCipher.xorDecode(StringCipher.hexToBytes(""));

    public KeyPairVerifier(ThreatMonitor monitor, ResultListener listener, Context context, AppInfoSource signatureStore) {
        super(monitor, listener);
        this.keyStore = new PublicKeyStore(context);
        this.signatureStore = signatureStore;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void start(Context context) {
        this.reportResult(context);
    }

    @Override
    public boolean isDetected() {
        return false;
    }

    /**
     * Returns KeyStatus(recreated, valid). There are four cases: no saved public key gives a new
     * pair and (false, false); a missing alias gives a report, a new pair and (false, true); a
     * missing private key entry gives a new pair and (false, false); a failed round trip gives a
     * report and (true, false). Any exception, including a keystore load failure, yields (false,
     * false).
     */
    public final KeyPairVerifier.KeyStatus ensureKeyPair(Context context) {
        try {
            KeyStore store = KeyStore.getInstance(StringCipher.decodeString(""));
            // A KeyStore must be loaded before alias lookups; null means no input stream, as for
            // provider-backed stores.
            store.load(null);
            PublicKey storedKey = this.keyStore.loadPublicKey();
            if (storedKey == null) {
                this.createKeyPair(store, context);
                return new KeyPairVerifier.KeyStatus(false, false);
            } else if (!store.containsAlias(StringCipher.xorDecode(StringCipher.hexToBytes("")))) {
                // Reached when a public key was saved but the keystore no longer holds the alias,
                // so the pair is rebuilt.
                this.addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), StringCipher.xorDecode(StringCipher.hexToBytes("")));
                this.createKeyPair(store, context);
                return new KeyPairVerifier.KeyStatus(false, true);
            } else {
                KeyStore.PrivateKeyEntry privateKey = this.findPrivateKey(store);
                if (privateKey == null) {
                    this.createKeyPair(store, context);
                    return new KeyPairVerifier.KeyStatus(false, false);
                } else if (!this.verifyRoundTrip(storedKey, privateKey, UUID.randomUUID().toString())) {
                    this.addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), StringCipher.xorDecode(StringCipher.hexToBytes("")));
                    return new KeyPairVerifier.KeyStatus(true, false);
                } else {
                    return new KeyPairVerifier.KeyStatus(false, false);
                }
            }
        } catch (Exception e) {
            return new KeyPairVerifier.KeyStatus(false, false);
        }
    }

    /**
     * Each flag is negated before the CheckResult is built. For example, an unchanged hash makes
     * verifySignatureHash false, and an intact pair gives KeyStatus(false, false), so the result
     * is CheckResult(true, true, true).
     */
    public void reportResult(final Context context) {
        timeCheck(runTimed(() -> {
            boolean tampered = !verifySignatureHash();
            KeyStatus status = ensureKeyPair(context);
            boolean recreated = !status.recreated;
            boolean valid = !status.valid;
            return new CheckResult(tampered, recreated, valid);
        }));
    }

    /**
     * Reads the alias entry without a protection parameter. It returns null when the entry is
     * absent, is not a private key entry, or the lookup throws.
     */
    public final KeyStore.PrivateKeyEntry findPrivateKey(KeyStore store) {
        try {
            KeyStore.Entry entry = store.getEntry(StringCipher.decodeString(""), null);
            return entry instanceof KeyStore.PrivateKeyEntry ? (KeyStore.PrivateKeyEntry)entry : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any existing entry is deleted first, then a 2048-bit pair for encryption and decryption is
     * generated without user authentication. The public key is saved only if the alias exists
     * afterwards. All exceptions are swallowed, so the caller sees the outcome only on the next
     * ensureKeyPair call.
     */
    public final void createKeyPair(KeyStore store, Context context) {
        try {
            if (store.containsAlias(StringCipher.decodeString(""))) {
                store.deleteEntry(StringCipher.xorDecode(StringCipher.hexToBytes("")));
            }

            KeyPairGenerator generator = KeyPairGenerator.getInstance(StringCipher.xorDecode(StringCipher.hexToBytes("")), StringCipher.xorDecode(StringCipher.hexToBytes("")));
            KeyGenParameterSpec spec = (
                    new KeyGenParameterSpec.Builder(StringCipher.xorDecode(StringCipher.hexToBytes("")), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setKeySize(2048)
                            .setEncryptionPaddings(StringCipher.xorDecode(StringCipher.hexToBytes("")))
                            .setUserAuthenticationRequired(false)
            ).build();
            generator.initialize(spec);
            KeyPair pair = generator.generateKeyPair();
            PublicKey publicKey = pair.getPublic();
            if (store.containsAlias(StringCipher.xorDecode(StringCipher.hexToBytes("")))) {
                this.keyStore.storePublicKey(publicKey);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when a value was saved earlier and differs from the current one, after
     * reporting both. On the first run it saves the current value and returns false. A null
     * current value returns false without saving.
     */
    public final boolean verifySignatureHash() {
        String currentHash = signatureStore.getAppName();
        if (currentHash == null) {
            return false;
        } else {
            if (this.keyStore.hasStoredKey()) {
                String storedHash = this.keyStore.loadStoredHash();
                if (!currentHash.equals(storedHash)) {
                    this.addReportString(StringCipher.decodeString(""), StringCipher.xorDecode(StringCipher.hexToBytes("")) + storedHash + StringCipher.xorDecode(StringCipher.hexToBytes("")) + currentHash);
                    return true;
                }
            } else {
                this.keyStore.storeHash(currentHash);
            }

            return false;
        }
    }

    /**
     * Modes 1 and 2 are Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE. The decrypted bytes are
     * decoded as UTF-8 and compared with the original text. Any exception returns true, which
     * ensureKeyPair treats the same as a matching pair.
     */
    public final boolean verifyRoundTrip(PublicKey publicKey, KeyStore.PrivateKeyEntry entry, String plain) {
        try {
            byte[] plainBytes = plain.getBytes(StandardCharsets.UTF_8);
            Cipher encryptCipher = Cipher.getInstance(StringCipher.decodeString(""));
            encryptCipher.init((1), publicKey);
            byte[] encrypted = encryptCipher.doFinal(plainBytes);
            Cipher decryptCipher = Cipher.getInstance(StringCipher.xorDecode(StringCipher.hexToBytes("")));
            decryptCipher.init((2), entry.getPrivateKey());
            byte[] decrypted = decryptCipher.doFinal(encrypted);
            String decryptedText = new String(decrypted, StandardCharsets.UTF_8);
            return plain.equals(decryptedText);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Immutable pair of flags returned by ensureKeyPair; the static getters only read the fields.
     */
    public static class KeyStatus {
        public final boolean recreated;
        public final boolean valid;

        public KeyStatus(boolean recreated, boolean valid) {
            this.recreated = recreated;
            this.valid = valid;
        }

        public static boolean getRecreated(KeyStatus status) {
            return status.recreated;
        }

        public static boolean getValid(KeyStatus status) {
            return status.valid;
        }
    }
}
