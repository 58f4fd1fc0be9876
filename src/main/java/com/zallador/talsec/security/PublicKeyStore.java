/*
 * Persists two strings in a HashedKeyStore: the identity value from storeHash, and a public key in
 * Base64 of its encoded form. loadPublicKey reverses the encoding and rebuilds the key with a
 * KeyFactory from an X.509 encoded spec. It returns null when nothing is stored or when rebuilding
 * throws.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyStore {

    public static final String PLAIN_KEY_NAME = StringCipher.xorDecode(StringCipher.hexToBytes(""));
    public static final String PLAIN_EMPTY_HASH = StringCipher.decodeString("");
    public final HashedKeyStore store;

    public PublicKeyStore(Context context) {
        this.store = new HashedKeyStore(context);
    }

    public boolean hasStoredKey() {
        return this.store.containsKey(StringCipher.decodeString(""));
    }

    /**
     * Returns null when no entry is present, instead of asking the store for a missing key.
     */
    public String loadStoredHash() {
        return !this.store.containsKey(StringCipher.decodeString("")) ? null : this.store.getString(StringCipher.xorDecode(StringCipher.hexToBytes("")));
    }

    public PublicKey loadPublicKey() {
        if (!this.store.containsKey(StringCipher.decodeString(""))) {
            return null;
        } else {
            String base64 = this.store.getString(StringCipher.xorDecode(StringCipher.hexToBytes("")));
            // Flag 2 is Base64.NO_WRAP, the same flag storePublicKey uses to encode.
            byte[] encodedKey = Base64.decode(base64, 2);

            try {
                KeyFactory keyFactory = KeyFactory.getInstance(StringCipher.xorDecode(StringCipher.hexToBytes("")));
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
                return keyFactory.generatePublic(keySpec);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public void storeHash(String hash) {
        this.store.putString(StringCipher.decodeString(""), hash);
    }

    public void storePublicKey(PublicKey key) {
        // For a public key, getEncoded gives the X.509 form that loadPublicKey parses back with
        // X509EncodedKeySpec.
        String base64 = Base64.encodeToString(key.getEncoded(), 2);
        this.store.putString(StringCipher.decodeString(""), base64);
    }
}
