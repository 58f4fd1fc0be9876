/*
 * Assembles a JSON report object from several sources. It holds the installation id from the
 * SecurityContext, two fixed string entries, nested device info, a ReportPayload built from the
 * provider's settings, the enabled flag, an optional watcher mail and a time stamp. toJson is the
 * single entry point; the two date helpers only format the current time. The provider is read
 * again on every call, so repeated reports can differ.
 */
package com.zallador.talsec.security;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeviceReportBuilder {
  public static final String KEY_ROOT = StringCipher.decodeString("");
  public static final String KEY_DEVICE = StringCipher.xorDecode(
      StringCipher.hexToBytes(""));
  public static final String KEY_APP = StringCipher.xorDecode(
      StringCipher.hexToBytes(""));
  public static final String KEY_METRICS = StringCipher.xorDecode(
      StringCipher.hexToBytes(""));
  public static final String KEY_PACKAGE = StringCipher.xorDecode(
      StringCipher.hexToBytes(""));
  public static final String KEY_INSTALLER = StringCipher.xorDecode(
      StringCipher.hexToBytes(""));
  public static final String KEY_INSTALL_ID = StringCipher.xorDecode(
      StringCipher.hexToBytes(""));
  public static final String KEY_TIMESTAMP = StringCipher.xorDecode(
      StringCipher.hexToBytes(""));
  public static final String KEY_DATE = StringCipher.xorDecode(
      StringCipher.hexToBytes(""));

  public final SecurityContext provider;
  public final boolean enabledFlag;

  public DeviceReportBuilder(final SecurityContext packageInfoProvider, final boolean enabled) {
    this.provider = packageInfoProvider;
    this.enabledFlag = enabled;
  }

  /**
   * Fallback for devices below API 26: Calendar supplies the current local time and a new
   * SimpleDateFormat is built each call, which avoids sharing that non-thread-safe formatter.
   */
  public final String currentDate() {
    final Calendar cal = Calendar.getInstance();
    final SimpleDateFormat sdf = new SimpleDateFormat(StringCipher.decodeString(""));
    return sdf.format(cal.getTime());
  }

  /**
   * The formatter is bound to the system default zone because an Instant carries no zone;
   * formatting date or time fields from it without withZone throws.
   */
  public final String currentTimestamp() {
    final DateTimeFormatter formatter = DateTimeFormatter
        .ofPattern(StringCipher.decodeString(""))
        .withZone(ZoneId.systemDefault());
    final Instant now = Instant.now();
    return formatter.format(now);
  }

  public JSONObject toJson() throws JSONException {
    final JSONObject root = new JSONObject();
    root.put(StringCipher.decodeString(""), provider.getInstallationId());
    root.put(StringCipher.xorDecode(StringCipher.hexToBytes("")),
        StringCipher.xorDecode(StringCipher.hexToBytes("")));
    root.put(StringCipher.xorDecode(StringCipher.hexToBytes("")),
        StringCipher.xorDecode(StringCipher.hexToBytes("")));
    root.put(StringCipher.xorDecode(StringCipher.hexToBytes("")), new DeviceInfo().toJson());
    root.put(StringCipher.xorDecode(StringCipher.hexToBytes("")),
        new ReportPayload(provider.getSettings()).toJson());
    root.put(StringCipher.xorDecode(StringCipher.hexToBytes("")), enabledFlag);
    // A null mail is left out entirely, since JSONObject.put with a null value would remove the
    // key rather than store it.
    final String watcherMail = provider.getWatcherMail();
    if (watcherMail != null) {
      root.put(StringCipher.xorDecode(StringCipher.hexToBytes("")), watcherMail);
    }
    // java.time exists only from API 26 (O), so older devices take the Calendar-based branch; both
    // write under the same position in the report.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      root.put(StringCipher.xorDecode(StringCipher.hexToBytes("")), currentTimestamp());
    } else {
      root.put(StringCipher.xorDecode(StringCipher.hexToBytes("")), currentDate());
    }
    return root;
  }
}
