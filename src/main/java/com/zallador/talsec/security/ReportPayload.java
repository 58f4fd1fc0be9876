/*
 * Takes a snapshot of app name, version and installer from an AppInfoSource and serialises them to
 * JSON, omitting any null field instead of writing a JSON null.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportPayload {

    public static final String PRIMARY_KEY_NAME = StringCipher.decodeString("");
    public static final String SECONDARY_KEY_NAME = StringCipher.xorDecode(StringCipher.hexToBytes(""));
    public static final String TERTIARY_KEY_NAME = StringCipher.xorDecode(StringCipher.hexToBytes(""));

    public final String appName;
    public final String appVersion;
    public final String installer;

    /**
     * The values are read once here, so toJson doesn't reflect later changes in the source.
     */
    public ReportPayload(AppInfoSource appInfoSource) {
        this.appName = appInfoSource.getAppName();
        this.appVersion = appInfoSource.getAppVersion();
        this.installer = appInfoSource.getInstaller();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject root = new JSONObject();
        if (appName != null) {
            // The keys are decoded inline on each call rather than taken from the three public
            // constants.
            root.put(StringCipher.decodeString(""), appName);
        }
        if (appVersion != null) {
            root.put(StringCipher.decodeString(""), appVersion);
        }
        if (installer != null) {
            root.put(StringCipher.decodeString(""), installer);
        }
        return root;
    }
}
