/*
 * Keeps one string token in a SharedPreferences file whose name FilePrefsStore picks from the
 * TOKEN_CANDIDATES prefixes. saveToken writes the value, getToken reads it and clear removes it.
 * All three go through the parent's wrappers, which use apply, so the disk write happens in the
 * background. Reads on the same preferences object see the change at once.
 */
package com.zallador.talsec.security;

import android.content.Context;

public class CachedTokenStore extends FilePrefsStore {
  public static final String DEFAULT_STORE_NAME = StringCipher.decodeString("");
  public static final String TOKEN_KEY = StringCipher.xorDecode(
      StringCipher.hexToBytes(""));
  /**
   * Each entry is a name prefix that FilePrefsStore joins with every one of its 30 fallback
   * suffixes. These 37 prefixes therefore give a pool of 37 × 30 = 1110 possible file names.
   */
  public static final String[] TOKEN_CANDIDATES = {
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
      StringCipher.xorDecode(StringCipher.hexToBytes(""))
  };

  public CachedTokenStore(final Context context) {
    // The store name passed here is used twice. It is the fallback when resolving a random name
    // throws, and it is also the marker name that gets renamed on first use.
    super(context, StringCipher.decodeString(""), TOKEN_CANDIDATES);
  }

  public String getToken() {
    // Null is returned unless containsKey finds its key; otherwise the value comes from getString,
    // which also returns null for an absent key.
    if (containsKey(StringCipher.decodeString(""))) {
      return getString(StringCipher.xorDecode(StringCipher.hexToBytes("")));
    }
    return null;
  }

  public void clear() {
    // Removal is applied in memory at once and written to disk in the background.
    removeKey(StringCipher.decodeString(""));
  }

  public void saveToken(final String token) {
    // Passing a null token makes SharedPreferences.Editor.putString remove the entry instead of
    // storing a value.
    putString(StringCipher.decodeString(""), token);
  }
}
