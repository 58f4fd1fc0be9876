/*
 * Builds a JSON object with the OS release, manufacturer and device model, read from
 * android.os.Build on each toJson call.
 */
package com.zallador.talsec.security;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {

    public static final String RELEASE_KEY = StringCipher.decodeString("");
    public static final String MANUFACTURER_KEY = StringCipher.xorDecode(StringCipher.hexToBytes(""));
    public static final String MODEL_KEY = StringCipher.xorDecode(StringCipher.hexToBytes(""));

    public JSONObject toJson() throws JSONException {

        String osVersion = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;

        final JSONObject root = new JSONObject();
        // The three keys are decoded inline on each call rather than read from the public
        // constants, so this method does not use those constants.
        root.put(StringCipher.decodeString(""), osVersion);
        root.put(StringCipher.xorDecode(StringCipher.hexToBytes("")), manufacturer);
        root.put(StringCipher.xorDecode(StringCipher.hexToBytes("")), deviceModel);
        return root;
    }

}
