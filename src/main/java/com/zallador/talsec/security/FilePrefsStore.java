/*
 * Chooses the file name of a private SharedPreferences store and keeps it stable across runs with
 * an empty marker file in a directory beside the app's files directory. On first use it builds
 * every candidate-plus-suffix name and picks one at random. It then either renames a marker left
 * under the default name or creates a new one. Later runs find that marker first and reuse its
 * name, and any failure falls back to the default name. The remaining methods wrap the chosen
 * preferences file.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class FilePrefsStore {
  /**
   * Opened once in the constructor with MODE_PRIVATE; every read and edit goes through this
   * object.
   */
  public final SharedPreferences prefs;

  public static final String DEFAULT_NAME = StringCipher.decodeString("");
  /**
   * Path segment wrapped in separators so it can be appended straight after the parent of
   * getFilesDir and followed by a file name.
   */
  public static final String dirSeparatorPath =
      File.separatorChar + StringCipher.xorDecode(StringCipher.hexToBytes("")) + File.separatorChar;
  /**
   * Thirty suffixes, each joined to every caller candidate, giving candidates.length × 30 possible
   * names.
   */
  public static final String[] fallbackNames = {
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

  public FilePrefsStore(
      final Context context,
      final String filename,
      final String[] candidates) {
    // Resolution must run before getSharedPreferences, because the marker search decides which
    // file is opened.
    final String resolvedFileName = this.resolveFileName(
        context, filename, candidates);
    prefs = context.getSharedPreferences(resolvedFileName, Context.MODE_PRIVATE);
  }

  public final String resolveFileName(
      final Context context,
      final String defaultName,
      final String[] candidates) {
    try {
      final String foundMutableFile = findExistingName(context, candidates);
      // A name found through an existing marker wins, so the same file is reused on every later
      // start.
      if (!foundMutableFile.isEmpty()) {
        return foundMutableFile;
      }

      final LinkedList<String> candidatesList = new LinkedList<>();
      // The list is ordered suffix-major. With CachedTokenStore's 37 prefixes, entries 0 to 36
      // share the first suffix, 37 to 73 the second, and so on up to 1110 entries.
      addCandidates(candidates, candidatesList);

      //noinspection ResultOfMethodCallIgnored
      (
          new File(
              context.getFilesDir().getParent() +
                  dirSeparatorPath
          )
      )
          .mkdir();

      // The mkdir result above is ignored because it returns false when the directory already
      // exists; a real failure surfaces when the marker is written. nextInt(size) then picks a
      // uniform index, for example 0 to 1109.
      final int randomIndex = new Random().nextInt(candidatesList.size());
      final String newName = candidatesList.get(randomIndex);

      // An existing default-name marker is moved to the new name; otherwise a fresh empty marker
      // is created. Either step throws IOException on failure, which lands in the catch below.
      if (this.markerExists(context, defaultName)) {
        renameMarker(context, defaultName, newName);
      } else {
        createMarkerFile(context, newName);
      }
      return newName;

    } catch (final Exception ignored) {
      // Any exception ends here and yields the caller's default name. This includes a
      // SecurityException from file access and the IllegalArgumentException from nextInt(0) when
      // the candidate array is empty.
      return defaultName;
    }
  }

  /**
   * The marker path is the parent of the files directory, then the marker directory, the name and
   * a decoded suffix.
   */
  public final boolean markerExists(final Context context, final String filename)
      throws SecurityException {
    return new File(context.getFilesDir().getParent() +
        dirSeparatorPath +
        filename +
        StringCipher.decodeString("")).exists();
  }

  public final void addCandidates(
      final String[] candidates,
      final List<String> candidatesList
  ) throws SecurityException {
    // Suffixes are the outer loop, so the list holds all candidates with the first suffix, then
    // all with the second.
    for (final String fallbackName : fallbackNames) {
      for (final String candidate : candidates) {
        candidatesList.add(candidate + fallbackName);
      }
    }
  }

  public final String findExistingName(
      final Context context,
      final String[] candidates)
      throws SecurityException {
    // Same nesting as addCandidates, so when several markers exist the earliest suffix wins, with
    // ties broken by candidate order.
    for (final String fallbackName : fallbackNames) {
      for (final String candidate : candidates) {
        if (new File(
            context.getFilesDir().getParent() +
                dirSeparatorPath +
                candidate +
                fallbackName +
                StringCipher.decodeString("")
        ).exists()) {
          return candidate + fallbackName;
        }
      }
    }
    return StringCipher.decodeString("");
  }

  public final void renameMarker(
      final Context context,
      final String baseName,
      final String newName
  ) throws IOException, SecurityException {
    final File from = new File(
        context.getFilesDir().getParent() +
            dirSeparatorPath +
            baseName +
            StringCipher.decodeString("")
    );
    final File to = new File(
        context.getFilesDir().getParent() + dirSeparatorPath +
            newName +
            StringCipher.xorDecode(StringCipher.hexToBytes(""))
    );
    // File.renameTo reports failure by returning false rather than throwing, so the result is
    // turned into an IOException to reach the fallback.
    if (!from.renameTo(to)) {
      throw new IOException(StringCipher.xorDecode(StringCipher.hexToBytes("")));
    }
  }

  public final void createMarkerFile(
      final Context context,
      final String newName
  ) throws IOException {
    final File marker = new File(
        context.getFilesDir().getParent() +
            dirSeparatorPath +
            newName +
            StringCipher.decodeString("")
    );
    // createNewFile also returns false when the file already exists; that case throws too, sending
    // resolveFileName to its default name.
    if (!marker.createNewFile()) {
      throw new IOException(StringCipher.xorDecode(StringCipher.hexToBytes("")));
    }
  }

  public void putString(final String key, final String value) {
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    // apply updates memory at once and writes to disk in the background, so this call does not
    // block on I/O.
    editor.apply();
  }

  public String getString(final String key) {
    // A missing key yields null.
    return prefs.getString(key, null);
  }

  public boolean containsKey(final String key) {
    return prefs.contains(key);
  }

  public void removeKey(final String key) {
    final SharedPreferences.Editor editor = prefs.edit();
    editor.remove(key);
    editor.apply();
  }
}
