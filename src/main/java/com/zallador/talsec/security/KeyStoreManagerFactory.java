/*
 * Creates the SecureKeyHolder used for key storage. createKeyManager loads a KeyStore first, then
 * picks a handler by API level. Every handler gets the same SecretKeyConfig from buildParams and
 * differs only in its class. Key store failures surface as KeyStorageException before any handler
 * is made.
 */
package com.zallador.talsec.security;

import android.os.Build;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class KeyStoreManagerFactory {
	public final static int keySize = 16;
	// decoded strings
	public final static String defaultAlias = StringCipher.decodeString("");
	public final static String defaultKeyType = StringCipher.decodeString(
		StringCipher.hexToBytes(""));

	// Picks the key holder implementation by API level
	public static SecureKeyHolder createKeyManager() throws KeyStorageException {
		KeyStore keyStore = loadKeyStore();
		// API 31 (S) and above get StrongBoxKeyHandler, 28 (P) to 30 get AliasKeyHandler, and
		// older devices get SecretKeyHandler; for example, a device on API 30 takes the middle
		// branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return createAndroidSKeyHolder(StringCipher.decodeString(""), keyStore);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return createPieKeyHolder(StringCipher.decodeString(""), keyStore);
		}
		return createBaseKeyHolder(StringCipher.decodeString(""), keyStore);
	}

	public static SecureKeyHolder createPieKeyHolder(String alias, KeyStore keyStore) {
		SecretKeyHandler.SecretKeyConfig options = buildParams(alias);
		return new AliasKeyHandler(options, keyStore);
	}

	public static SecureKeyHolder createAndroidSKeyHolder(String alias, KeyStore keyStore) {
		SecretKeyHandler.SecretKeyConfig options = buildParams(alias);
		return new StrongBoxKeyHandler(options, keyStore);
	}

	public static KeyStore loadKeyStore() throws KeyStorageException {
		try {
			KeyStore ks = KeyStore.getInstance(StringCipher.decodeString(""));
			// A KeyStore cannot be used until it is loaded, so load(null) initializes it with no
			// input stream before it is returned.
			ks.load(null);
			return ks;
		} catch (KeyStoreException | IOException | CertificateException |
				 NoSuchAlgorithmException e) {
			// All four checked exceptions are wrapped with ERROR_KEY_STORE, and the original is
			// kept as the cause.
			throw new KeyStorageException(KeyStorageException.ERROR_KEY_STORE,
				StringCipher.decodeString(""), e);
		}
	}

	public static SecureKeyHolder createBaseKeyHolder(
		String alias,
		KeyStore keyStore
	) {
		SecretKeyHandler.SecretKeyConfig options = buildParams(alias);
		return new SecretKeyHandler(options, keyStore);
	}

	public static SecretKeyHandler.SecretKeyConfig buildParams(String alias) {
		// keySize and PURPOSE_ENCRYPT are fixed here, so every alias gets the same key settings.
		return new SecretKeyHandler.SecretKeyConfig(
			alias,
			keySize,
			StringCipher.decodeString(""),
			KeyProperties.PURPOSE_ENCRYPT,
			StringCipher.decodeString(StringCipher.hexToBytes("")),
			StringCipher.decodeString(StringCipher.hexToBytes("")));
	}
}
