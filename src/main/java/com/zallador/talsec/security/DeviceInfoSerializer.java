/*
 * Flattens a DeviceState into a JSONObject for reporting. toJson writes the main security fields
 * at the top level and groups kernel, boot, timezone, process and two flag values into a nested
 * object. Biometric status and security patch level are added only when non-null. Every key is
 * decoded with StringCipher at the time of the call.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoSerializer {
	public final static String keyDeviceInfo = StringCipher.decodeString("");
	public final static String keyPatchLevel = StringCipher.decodeString(StringCipher
		.hexToBytes(""));
	public final static String keyBootState = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public final static String keyRootState = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public final static String keyDebugState = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public final static String keyEmulatorState = StringCipher.decodeString(StringCipher
		.hexToBytes(""));
	public final static String keyBuildTags = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public final static String keyKernelInfo = StringCipher.decodeString(StringCipher
		.hexToBytes(""));
	public final static String keyBiometricState = StringCipher.decodeString(StringCipher
		.hexToBytes(""));
	public final static String keyTimezone = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public final static String keyProcInfo = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public final static String keyFlag1 = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public final static String keyFlag2 = StringCipher.decodeString(StringCipher.hexToBytes(""));
	public final static String keyFlag3 = StringCipher.decodeString(StringCipher.hexToBytes(""));

	public JSONObject toJson(DeviceState deviceInfo) throws JSONException {
		JSONObject result = new JSONObject();

		// Security state and the system-info, developer-mode, Play Services and package-installed
		// values are written without null checks. With org.json, putting a null object value drops
		// the key rather than storing null.
		result.put(StringCipher.decodeString(""), deviceInfo.getSecurityState());

		String biometricStatus = deviceInfo.getBiometricStatus();
		// A null biometric status is skipped, so the key is absent rather than present with an
		// empty value.
		if (biometricStatus != null) {
			result.put(StringCipher.decodeString(StringCipher.hexToBytes("")), biometricStatus);
		}

		result.put(StringCipher.decodeString(StringCipher.hexToBytes("")), deviceInfo.getSystemInfoString());
		result.put(StringCipher.decodeString(StringCipher.hexToBytes("")), deviceInfo.getDeveloperMode());
		result.put(StringCipher.decodeString(StringCipher.hexToBytes("")), deviceInfo
			.isPlayServicesAvailable());
		result.put(StringCipher.decodeString(StringCipher.hexToBytes("")), deviceInfo
			.isPackageInstalled());

		// Device info extra
		JSONObject deviceInfoExtra = new JSONObject();

		// The nested object is filled completely before it is attached. It is attached even when
		// every extra value is null, which leaves an empty object under its key.
		deviceInfoExtra.put(StringCipher.decodeString(StringCipher.hexToBytes("")), deviceInfo.getKernelInfo());
		deviceInfoExtra.put(StringCipher.decodeString(StringCipher.hexToBytes("")), deviceInfo.getBootInfo());
		deviceInfoExtra.put(StringCipher.decodeString(StringCipher.hexToBytes("")), deviceInfo.getTimezone());
		deviceInfoExtra.put(StringCipher.decodeString(StringCipher.hexToBytes("")), deviceInfo.getProcInfo());
		deviceInfoExtra.put(StringCipher.decodeString(StringCipher.hexToBytes("")), deviceInfo.getFlag1());
		deviceInfoExtra.put(StringCipher.decodeString(StringCipher.hexToBytes("")), deviceInfo.getFlag2());

		result.put(StringCipher.decodeString(StringCipher.hexToBytes("")), deviceInfoExtra);

		String patchLevel = deviceInfo.getSecurityPatch();
		// Patch level is also optional; it is added last, after the nested object.
		if (patchLevel != null) {
			result.put(StringCipher.decodeString(StringCipher.hexToBytes("")), patchLevel);
		}
		return result;
	}
}
