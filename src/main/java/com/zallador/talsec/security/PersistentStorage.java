/*
 * Key-value store on top of HashedKeyStore that keeps a per-installation id and the flag bytes
 * used by BitFlagStore. The constructor reuses a stored id, or creates and stores a random UUID
 * the first time. saveKey and loadKey round-trip a byte array through Base64, and the device id is
 * delegated to an AssetHashChecker path.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.util.UUID;

public final class PersistentStorage extends HashedKeyStore {

    public final AssetHashChecker storage;
    public final String installationId;
    public static final String PREFIX = StringCipher.decodeString(
            "");
    public static final String SUFFIX = StringCipher.xorDecode(
            StringCipher.hexToBytes(""));

    public PersistentStorage(Context context) {
        super(context);
        if (!containsKey(StringCipher
                .decodeString(""))) {
            this.installationId = UUID.randomUUID().toString();
            putString(StringCipher
                    .decodeString(""), installationId);
        } else {
            this.installationId = getString(
                    StringCipher.decodeString(
                            ""));
        }
        this.storage = new AssetHashChecker(context);
    }

    public void saveKey(byte[] bits) {
        String key = StringCipher.decodeString(
                "");
        // NO_WRAP keeps the encoded value on one line, and decoding with the same flag restores
        // the exact bytes.
        String value = Base64.encodeToString(bits, Base64.NO_WRAP);
        putString(key, value);
    }

    public String getInstallationId() {
        return this.installationId;
    }

    public byte[] loadKey() {
        String key = StringCipher.decodeString(
                "");
        // Before any save this returns a fresh two-byte array with every bit clear, giving
        // BitFlagStore byte indexes 0 and 1.
        if (!containsKey(key)) {
            return new byte[2];
        }
        key = StringCipher.xorDecode(
                StringCipher.hexToBytes(
                        ""));
        String res = getString(key);
        return Base64.decode(res, Base64.NO_WRAP);
    }

    public String getDeviceId() {
        return this.storage.getPath();
    }
}
