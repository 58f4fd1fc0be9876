/*
 * Copies one bundled asset into the app's files directory while hashing it, and keeps the copy's
 * absolute path only when the Base64 digest matches a stored expected value. The constructor calls
 * extractAsset once and caches its result in mPath. getPath therefore returns null whenever
 * removing an old copy, opening, copying, hashing or comparing failed. digestAndCopy streams the
 * data in one pass, so the digest covers exactly the bytes written.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AssetHashChecker {
  public static final String ASSET_FILE_NAME = StringCipher.decodeString("");
  public static final String EXPECTED_DIGEST = StringCipher.xorDecode(
      StringCipher.hexToBytes(""));
  public static final String DIGEST_LABEL = StringCipher.xorDecode(
      StringCipher.hexToBytes(""));

  public final String mPath;

  /**
   * Any exception from extraction is swallowed so construction never fails; callers must test
   * getPath for null.
   */
  public AssetHashChecker(final Context context) {
    String path = null;
    try {
      path = this.extractAsset(context);
    } catch (final Exception ignored) {
      // the path stays null
    }
    mPath = path;
  }

  public String getPath() {
    return mPath;
  }

  public final String extractAsset(final Context context) {
    final File file = new File(context.getFilesDir(),
        StringCipher.decodeString(""));

    // An earlier copy has to be removed first; if delete fails the method gives up with null
    // rather than writing over it.
    if (file.exists() && !file.delete()) {
      return null;
    }

    try (
        final InputStream reader = context.getAssets().open(StringCipher.xorDecode(StringCipher.hexToBytes(""))
        );
        final FileOutputStream writer = new FileOutputStream(file)) {
      final String hash = Base64.encodeToString(
          digestAndCopy(reader, writer),
          Base64.NO_WRAP
      );

      // On a digest mismatch the written file stays on disk, but no path is returned.
      if (!StringCipher.xorDecode(
          StringCipher.hexToBytes("")
      ).equals(hash)
      ) {
        return null;
      }

      writer.flush();
    } catch (final Exception ignored) {
      return null;
    }

    return file.getAbsolutePath();
  }

  public final byte[] digestAndCopy(
      final InputStream source,
      final OutputStream destination)
      throws IOException, NoSuchAlgorithmException {
    final MessageDigest digester = MessageDigest.getInstance(StringCipher.decodeString(""));
    final byte[] buffer = new byte[8192];
    int read;
    // A read of 0 or -1 ends the loop; each chunk is written and hashed with the same length, so
    // output and digest stay in step.
    while ((read = source.read(buffer)) > 0) {
      destination.write(buffer, 0, read);
      digester.update(buffer, 0, read);
    }
    return digester.digest();
  }
}
