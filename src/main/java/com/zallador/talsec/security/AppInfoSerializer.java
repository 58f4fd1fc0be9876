/*
 * Turns the app-info part of a SecurityContext into a flat JSONObject holding the package name,
 * signature hashes, version and installer package. toJson reads every value from info.getAppInfo()
 * and decodes each key with StringCipher on every call.
 */
package com.zallador.talsec.security;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoSerializer {
	public static final String keyPackageInfo = StringCipher.decodeString("");
	public static final String keySignatures = StringCipher.decodeString(StringCipher
		.hexToBytes(""));
	public static final String keyHashes = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String keyIssuer = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public static final String keyVersion = StringCipher.decodeString(StringCipher.hexToBytes(""));

	public JSONObject toJson(SecurityContext info) throws JSONException {
		JSONObject appInfoJson = new JSONObject();
		appInfoJson.put(StringCipher.decodeString(""), info.getAppInfo().getPackageName());

		String[] hashes = info.getAppInfo().getHashes();
		// Null or empty hashes leave out both hash keys. Otherwise the first hash goes under its
		// own key and only the rest go into an array: ["a","b","c"] stores "a" singly and
		// ["b","c"] as the array, while ["a"] writes no array key.
		if (hashes != null && hashes.length >= 1) {
			appInfoJson.put(StringCipher.decodeString(StringCipher.hexToBytes("")), hashes[0]);
			if (hashes.length > 1) {
				JSONArray jsonArray = new JSONArray();
				for (int i = 1; i < hashes.length; i++) {
					jsonArray.put(hashes[i]);
				}
				appInfoJson.put(StringCipher.decodeString(StringCipher.hexToBytes("")), jsonArray);
			}
		}
		String version = info.getAppInfo().getVersion();
		// A null version or installer is replaced with a decoded default, so those two keys are
		// always written, unlike the package name, which is passed through unchecked.
		if (version == null) {
			version = StringCipher.decodeString(StringCipher.hexToBytes(""));
		} appInfoJson.put(StringCipher.decodeString(StringCipher.hexToBytes("")), version);
		String installerPackageName = info.getAppInfo().getInstallerPackageName();
		if (installerPackageName == null) {
			installerPackageName = StringCipher.decodeString(StringCipher.hexToBytes(""));
		} appInfoJson.put(StringCipher.decodeString(StringCipher.hexToBytes("")), installerPackageName);
		return appInfoJson;
	}
}
