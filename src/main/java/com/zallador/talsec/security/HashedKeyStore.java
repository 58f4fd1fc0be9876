/*
 * Key/value store built on FilePrefsStore that keeps entries under hashed keys. putString hashes
 * the key before writing, while getString tries the hashed key first and falls back to the plain
 * key, so entries under unhashed keys still read back. Construction opens the store with its
 * protected key list, deletes an older prefs file if one exists and removes one fixed entry by its
 * hashed key. containsKey relies on getString, so it follows the same two-step lookup.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import kotlin.text.Charsets;

public class HashedKeyStore extends FilePrefsStore {
  public HashedKeyStore(Context context) {
    super(context, StringCipher.decodeString(""), PROTECTED_KEYS);
    // Cleanup runs on every construction; deletion errors are caught inside deleteLegacyFile, so
    // they never stop the store from being created.
    deleteLegacyFile(context);
    removeKey(hashKey(StringCipher.decodeString("")));
  }

  public static final String STORE_NAME = StringCipher.decodeString("");
  public static final String STORE_FILE_NAME = StringCipher.xorDecode(StringCipher.hexToBytes(""));
  public static final String[] PROTECTED_KEYS = {
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
      StringCipher.xorDecode(StringCipher.hexToBytes("")),
  };

  /**
   * Hashes the key's UTF-8 bytes with the MessageDigest algorithm decoded at run time and returns
   * the digest Base64-encoded on one line (NO_WRAP). Any exception, such as an unknown algorithm
   * or a null key, makes it return the key unchanged, so callers then read and write under the
   * plain key.
   */
  public static String hashKey(String key) {
    try {
      MessageDigest digest = MessageDigest.getInstance(StringCipher.decodeString(""));
      byte[] sha256hash = digest.digest(key.getBytes(Charsets.UTF_8));
      return Base64.encodeToString(sha256hash, Base64.NO_WRAP);
    } catch (Exception e) {
      // ignore
    }
    return key;
  }

  public final void deleteLegacyFile(Context context) {
    try {
      File prefsFile = new File(context.getFilesDir().getParent() + FilePrefsStore.dirSeparatorPath
              + StringCipher.decodeString("") + StringCipher.decodeString(""));
      if(prefsFile.exists()) {
        // From API 26 Files.delete is used, which throws on failure and lands in the catch; older
        // versions use File.delete, which reports failure through its return value.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          Files.delete(prefsFile.toPath());
        } else {
          if(!prefsFile.delete()) {
            new KeyStorageException(KeyStorageException.ERROR_FILE_DELETE, StringCipher.decodeString(""));
          }
        }
      }
    } catch (Exception e) {
      new KeyStorageException(KeyStorageException.ERROR_FILE_DELETE, StringCipher.decodeString(""), e);
    }
  }

  @Override
  public String getString(String key) {
    String hashedKey = hashKey(key);
    // The hashed key is checked first, so a value written by putString wins over a plain-key entry
    // with the same name.
    if (prefs.contains(hashedKey))
      return super.getString(hashedKey);

    return super.getString(key);
  }

  @Override
  public void putString(String key, String value) {
    String hashedKey = hashKey(key);
    super.putString(hashedKey, value);
  }

  @Override
  public boolean containsKey(String key) {
    // A key counts as present only when getString returns non-null for its hashed or plain form.
    return getString(key) != null;
  }
}
