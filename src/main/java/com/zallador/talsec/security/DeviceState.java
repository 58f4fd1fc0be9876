/*
 * Takes a one-time snapshot of device facts when constructed and serves them through getters, most
 * of them as strings. The constructor fills every final field by calling the reader methods below,
 * which are final, so a subclass cannot change what runs during construction. Labels, setting
 * names, file paths and class and method names come from StringCipher at run time.
 * getBiometricStatus, getSecurityState and getSystemInfoString query the device on every call
 * instead of returning stored values.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.biometric.BiometricManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceState {

	public final DeviceSensors systemInfo;
	public final boolean developerMode;
	public final LockScreenDetector securityManager;
	public final BiometricManager biometricManager;

	public final boolean playServicesAvailable;
	public final boolean packageInstalled;
	public final String securityPatch;
	public final String kernelInfo;
	public final String bootInfo;
	public final String timezone;
	public final String procInfo;
	public final String reflectedFlag1;
	public final String reflectedFlag2;

	public final static String NAME_KEY = StringCipher.decodeString("");

	public DeviceState(Context context) {
		// Java precedence groups this as (API 28 or later and the first permission granted) or the
		// second permission granted, so the second check runs on any API level; if neither holds,
		// biometricManager stays null and getBiometricStatus returns null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
			context.checkSelfPermission(StringCipher.decodeString(
				"")) == PackageManager.PERMISSION_GRANTED ||
			context.checkSelfPermission(StringCipher.decodeString(
				"")) == PackageManager.PERMISSION_GRANTED) {
			biometricManager = BiometricManager.from(context);
		} else {
			biometricManager = null;
		}
		// May be null, as getSecurityState allows; systemInfo builds its own detector from the
		// same context.
		this.securityManager = LockScreenDetector.create(context);
		this.systemInfo = new DeviceSensors(context);
		// Read once here, so a later change to the setting does not reach this object.
		this.developerMode = isDeveloperModeEnabled(context);

		this.playServicesAvailable = isPlayServicesInstalled(context);
		this.packageInstalled = detectPackageInstalled(context);
		this.securityPatch = getSecurityPatchLevel();
		this.kernelInfo = readBuildTags();
		this.bootInfo = readBuildProperty();
		this.timezone = readTimezone();
		this.procInfo = readProcInfo();

		// Both flags go through the same reflected class and differ only in the method name.
		this.reflectedFlag1 = invokeBooleanFlag(StringCipher.decodeString(""));
		this.reflectedFlag2 = invokeBooleanFlag(StringCipher.decodeString(""));
	}

	public String getDeveloperMode() {
		return String.valueOf(developerMode);
	}

	public String getBiometricStatus() {
		if (biometricManager == null) {
			return null;
		}
		try {
			int result = biometricManager.canAuthenticate(
				BiometricManager.Authenticators.BIOMETRIC_WEAK
			);
			// Maps the result to a decoded label: the two hardware errors share one, and any code
			// not listed falls to the default.
			switch (result) {
				case BiometricManager.BIOMETRIC_SUCCESS:
					return StringCipher.decodeString("");
				case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
				case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
					return StringCipher.decodeString("");
				case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
					return StringCipher.decodeString("");
				default:
					return StringCipher.decodeString("");
			}
		} catch (SecurityException e) {
			// A SecurityException gives null, the same answer as a missing manager.
			return null;
		}
	}

	public final boolean isDeveloperModeEnabled(Context context) {
		int value = this.getDeveloperModeSetting(context);
		// Only the exact value 1 counts as on; 0, which is also the default for a missing setting,
		// and any other value count as off.
		return value == 1;
	}

	public final int getDeveloperModeSetting(Context context) {
		// With a default given, Settings.Global.getInt returns 0 for an absent setting instead of
		// throwing.
		return Settings.Global.getInt(
			context.getContentResolver(),
			StringCipher.decodeString(""),
			0
		);
	}

	public boolean isPlayServicesAvailable() {
		return playServicesAvailable;
	}

	public String getSystemInfoString() {
		// Queries the sensor list on every call and renders it with List.toString, for example [A,
		// B] for two sensors.
		return this.systemInfo.getSensorInfo().toString();
	}

	public String getSecurityState() {
		if (this.securityManager == null) {
			// A missing lock screen detector gets its own fallback label instead of a call on
			// null.
			return StringCipher.decodeString("");
		}
		return StringCipher.decodeString(this.securityManager.isDeviceSecure() ?
			"" :
			"");
	}

	public String getTimezone() {
		return timezone;
	}

	public String getProcInfo() {
		return procInfo;
	}

	/**
	 * Reads only the first line of the file and never returns it as is. An empty file, each of two
	 * substrings and any other content map to fixed decoded labels; the substrings are checked in
	 * order, so a line holding both gets the first one's label.
	 */
	public final String readProcInfo() {
		File file = new File(
			StringCipher.decodeString(""));
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line = reader.readLine();
			if (line == null) {
				line = StringCipher.decodeString(StringCipher.hexToBytes(""));
			} else if (line.contains(
				StringCipher.decodeString(StringCipher.hexToBytes("")))) {
				line = StringCipher.decodeString(StringCipher.hexToBytes(""));
			} else if (line.contains(
				StringCipher.decodeString(StringCipher.hexToBytes("")))) {
				line = StringCipher.decodeString(StringCipher.hexToBytes(""));
			} else {
				line = StringCipher.decodeString(
					StringCipher.hexToBytes(""));
			}
			return line;
		} catch (IOException e) {
			return StringCipher.decodeString(
				StringCipher.hexToBytes(""));
		}
	}

	public String getFlag2() {
		return reflectedFlag2;
	}

	public String getFlag1() {
		return reflectedFlag1;
	}

	public String getSecurityPatch() {
		return securityPatch;
	}

	public final String readTimezone() {
		return readSystemProperty(StringCipher.decodeString(""));
	}

	public String getKernelInfo() {
		return kernelInfo;
	}

	public final String readBuildTags() {
		return readSystemProperty(StringCipher.decodeString(""));
	}

	public String getBootInfo() {
		return bootInfo;
	}

	public final String readBuildProperty() {
		return readSystemProperty(StringCipher.decodeString(
			""));
	}

	public final String readSystemProperty(String name) {
		try {
			// The name goes to ShellCommand.executeForOutput; a null or empty output falls through
			// to the decoded default below.
			String property = ShellCommand.executeForOutput(name);
			if (property != null && !property.isEmpty()) {
				return property;
			}
			return StringCipher.decodeString("");
		} catch (Exception e) {
			// Any exception from the call yields a decoded fallback, so callers get a string
			// instead of an error.
			return StringCipher.decodeString("");
		}
	}

	public final String getSecurityPatchLevel() {
		// Comes from Build.VERSION.SECURITY_PATCH, which is fixed for the running OS build.
		return Build.VERSION.SECURITY_PATCH;
	}

	public boolean isPackageInstalled() {
		return packageInstalled;
	}

	public final boolean detectPackageInstalled(Context context) {
		// A null context counts as not installed rather than causing a throw.
		if (context == null) {
			return false;
		}
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
				StringCipher.decodeString(""),
				PackageManager.GET_META_DATA);
			// getPackageInfo throws NameNotFoundException for a missing package, so reaching this
			// line means the package was found.
			return packageInfo != null;
		} catch (PackageManager.NameNotFoundException exception) {
			return false;
		}
	}

	public final boolean isPlayServicesInstalled(Context context) {
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		int result = availability.isGooglePlayServicesAvailable(context);
		// Any result other than SUCCESS, such as services that need an update, counts as
		// unavailable.
		return result == ConnectionResult.SUCCESS;
	}

	/**
	 * Finds a public no-argument method by name on a class named at run time, calls it statically
	 * with a null receiver, and renders its Boolean result as "true" or "false".
	 */
	public final String invokeBooleanFlag(String name) {
		try {
			Class<?> clazz = Class.forName(StringCipher.decodeString(""));
			Method method = clazz.getMethod(name);
			Object result = method.invoke(null);
			// A null or non-Boolean result throws here and is handled by the Exception branch.
			return String.valueOf(((Boolean) result).booleanValue());
		} catch (Exception e) {
			return StringCipher.decodeString("");
		} catch (Error e) {
			// Errors are caught as well, because loading a class by name can raise linkage errors
			// such as NoClassDefFoundError rather than exceptions.
			return StringCipher.decodeString("");
		}
	}
}
