/*
 * Detects signs of an emulator or modified device by matching Build fields, filesystem paths,
 * command output and telephony values against lists in SecurityStrings. Each hit is recorded
 * through the inherited addReportString or addReportJson. start calls runDetection, which wraps
 * one pass of all checks in runTimed and hands the timed result to timeCheck. The findings are
 * folded into three flags (build and directory, telephony, root path), and each flag is negated
 * when passed to CheckResult. The per-field checks stop at their first matching entry, while the
 * grouping in runDetection runs every check.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class BuildPropertyCheck extends AbstractBlockingCheck {

    public BuildPropertyCheck(ThreatMonitor threatMonitor, BitFlagStore bitFlagStore, ResultListener resultListener) {
        super(threatMonitor, bitFlagStore, resultListener);
    }

    /**
     * Each static run method returns exactly what the named instance check returns, including its
     * reporting side effects; runDetection uses runProductCheck for its first term.
     */
    public static boolean runProductCheck(BuildPropertyCheck buildPropertyCheck) {
        boolean hasDangerousProductName = buildPropertyCheck.checkProductName();
        return hasDangerousProductName;
    }

    public static boolean runManufacturerCheck(BuildPropertyCheck buildPropertyCheck) {
        boolean hasDangerousMnf = buildPropertyCheck.checkManufacturerName();
        return hasDangerousMnf;
    }

    public static boolean runBrandCheck(BuildPropertyCheck buildPropertyCheck) {
        boolean hasDangerousBrandName = buildPropertyCheck.checkBrandName();
        return hasDangerousBrandName;
    }

    public static boolean runDeviceCheck(BuildPropertyCheck buildPropertyCheck) {
        boolean hasDangerousDevice = buildPropertyCheck.checkDeviceName();
        return hasDangerousDevice;
    }

    public static boolean runModelCheck(BuildPropertyCheck buildPropertyCheck) {
        boolean hasDangerousModel = buildPropertyCheck.checkModelName();
        return hasDangerousModel;
    }

    public static boolean runHardwareCheck(BuildPropertyCheck buildPropertyCheck) {
        boolean hasDangerousHwName = buildPropertyCheck.checkHardwareName();
        return hasDangerousHwName;
    }

    public static boolean runFingerprintCheck(BuildPropertyCheck buildPropertyCheck) {
        boolean hasDangerousFingerprint = buildPropertyCheck.checkFingerprint();
        return hasDangerousFingerprint;
    }

    public static boolean runDirectoryCheck(BuildPropertyCheck buildPropertyCheck) {
        boolean hasSuDirs = buildPropertyCheck.checkSuDirectories();
        return hasSuDirs;
    }

    public static boolean runPathCheck(BuildPropertyCheck buildPropertyCheck) {
        boolean hasRootInPaths = buildPropertyCheck.checkRootPaths();
        return hasRootInPaths;
    }

    /**
     * Static forwarders to the inherited report methods, taking the check as an explicit receiver
     * instead of calling through this.
     */
    public static void forwardFinding(BuildPropertyCheck buildPropertyCheck, String key, String value) {
        buildPropertyCheck.addReportString(key, value);
    }

    public static void forwardJsonFinding(BuildPropertyCheck buildPropertyCheck, String key, JSONObject value) {
        buildPropertyCheck.addReportJson(key, value);
    }

    /**
     * Matches by substring, so the marker anywhere in Build.USER counts, and at most one report is
     * added per call.
     */
    public final boolean checkUserBuild() {
        if (Build.USER.contains(StringCipher.decodeString(""))) {
            addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), StringCipher.xorDecode(StringCipher.hexToBytes("")));
            return true;
        }
        return false;
    }


    /**
     * The product, manufacturer, brand, device, model, hardware and fingerprint checks share one
     * pattern. Each scans its list in order, reports the first entry that occurs as a substring of
     * the Build field, and returns true. Later entries are not reported once one matches, and
     * contains is case-sensitive.
     */
    public final boolean checkProductName() {
        for (String name : SecurityStrings.productNames) {

            if (Build.PRODUCT.contains(name)) {
                addReportString(StringCipher.decodeString(""), name);
                return true;
            }
        }
        return false;
    }


    public final boolean checkManufacturerName() {
        for (String name : SecurityStrings.manufacturerNames) {

            if (Build.MANUFACTURER.contains(name)) {
                addReportString(StringCipher.decodeString(""), name);
                return true;
            }
        }
        return false;
    }


    public final boolean checkBrandName() {
        for (String name : SecurityStrings.brandNames) {

            if (Build.BRAND.contains(name)) {
                addReportString(StringCipher.decodeString(""), name);
                return true;
            }
        }
        return false;
    }


    public final boolean checkDeviceName() {
        for (String name : SecurityStrings.deviceNames) {
            if (Build.DEVICE.contains(name)) {
                addReportString(StringCipher.decodeString(""), name);
                return true;
            }
        }
        return false;
    }


    public final boolean checkModelName() {
        for (String name : SecurityStrings.modelNames) {
            if (Build.MODEL.contains(name)) {
                addReportString(StringCipher.decodeString(""), name);
                return true;
            }
        }
        return false;
    }


    public final boolean checkHardwareName() {
        for (String name : SecurityStrings.hardwareNames) {
            if (Build.HARDWARE.contains(name)) {
                addReportString(StringCipher.decodeString(""), name);
                return true;
            }
        }
        return false;
    }


    public final boolean checkFingerprint() {
        for (String name : SecurityStrings.fingerprintParts) {
            if (Build.FINGERPRINT.contains(name)) {
                addReportString(StringCipher.decodeString(""), name);
                return true;
            }
        }
        return false;
    }


    /**
     * A path counts only if it exists and is a directory, so a plain file at a listed path is
     * ignored. A SecurityException on one path is swallowed so the scan goes on to the next path.
     */
    public final boolean checkSuDirectories() {
        for (String path : SecurityStrings.directoryPaths) {
            File file = new File(path);
            try {
                if (file.exists()) {
                    if (file.isDirectory()) {
                        addReportString(StringCipher.decodeString(""), StringCipher.decodeString(""));
                        return true;
                    }
                }
            } catch (SecurityException ignored) {
                // Ignore exception
            }
        }
        return false;
    }


    /**
     * Unlike the name checks, this evaluates every NamedValues entry and ORs the results, so
     * several entries can each add a report in one call. A null command result skips the entry. A
     * null values array means any non-empty output is a hit; otherwise the output must equal one
     * of the values.
     */
    public final boolean checkRootPaths() {
        boolean res = false;
        for (NamedValues nv : SecurityStrings.namedStringArrays) {
            String ret = ShellCommand.executeOrNull(StringCipher.decodeString("") + nv.name);
            if (ret == null) continue;
            if (nv.values == null) {
                res |= reportPathPresence(nv, ret);
            } else {
                res |= matchPathEntry(nv, ret);
            }
        }
        return res;
    }

    /**
     * Null-safe substring test: a null telephony value means no match rather than an exception.
     */
    public final boolean containsValue(String value, String detector) {
        if (value == null) return false;
        return value.contains(detector);
    }

    /**
     * Each telephony check reads its value twice, once for the test and once for the report, and a
     * hit puts the value itself into the report.
     */
    public final boolean checkLine1Number(TelephonyManager telephonyManager) {
        if (containsValue(telephonyManager.getLine1Number(), StringCipher.decodeString(""))) {
            String hit = telephonyManager.getLine1Number();
            addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), hit);
            return true;
        }
        return false;
    }

    public final boolean checkSimSerial(TelephonyManager telephonyManager) {
        if (containsValue(telephonyManager.getSimSerialNumber(), StringCipher.decodeString(""))) {
            String hit = telephonyManager.getSimSerialNumber();
            addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), hit);
            return true;
        }
        return false;
    }

    public final boolean checkSubscriberId(TelephonyManager telephonyManager) {
        if (containsValue(telephonyManager.getSubscriberId(), StringCipher.decodeString(""))) {
            String hit = telephonyManager.getSubscriberId();
            addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), hit);
            return true;
        }
        return false;
    }

    public final boolean checkVoicemailNumber(TelephonyManager telephonyManager) {
        if (containsValue(telephonyManager.getVoiceMailNumber(), StringCipher.decodeString(""))) {
            String hit = telephonyManager.getVoiceMailNumber();
            addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), hit);
            return true;
        }
        return false;
    }

    public static boolean runTelephonyCheck(BuildPropertyCheck buildPropertyCheck, Context context) {
        boolean hasSuspiciousTelephonyData = buildPropertyCheck.checkTelephony(context);
        return hasSuspiciousTelephonyData;
    }


    /**
     * Short-circuit || stops at the first telephony hit, so at most one telephony report is added
     * per call. The order is line number, subscriber ID, SIM serial, then voicemail number.
     */
    public final boolean checkTelephony(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager == null) return false;
        return checkLine1Number(telephonyManager) ||
                checkSubscriberId(telephonyManager) ||
                checkSimSerial(telephonyManager) ||
                checkVoicemailNumber(telephonyManager);
    }

    /**
     * Returns the telephony manager only below API 29 and when the permission is granted.
     */
    public final TelephonyManager getTelephonyManager(Context context) {
        // From API 29 (Q) onward no manager is returned, so checkTelephony returns false on those
        // devices without querying anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return null;
        // The permission is checked before the service is fetched, so the getters are never
        // reached without it; a denied permission also yields null.
        if (context.checkSelfPermission(StringCipher.decodeString("")) == PackageManager.PERMISSION_GRANTED)
            return (TelephonyManager) context.getSystemService(StringCipher.xorDecode(StringCipher.hexToBytes("")));
        return null;
    }

    /**
     * Any non-empty command output counts as presence; an empty result is not a hit.
     */
    public final boolean reportPathPresence(NamedValues nv, String ret) {
        if (!ret.isEmpty()) {
            addReportString(StringCipher.decodeString(""), nv.name);
            return true;
        }
        return false;
    }

    /**
     * Does not stop at the first match: every equal entry adds its own report, so duplicate values
     * yield duplicate reports. The comparison is exact, without trimming.
     */
    public final boolean matchPathEntry(NamedValues nv, String ret) {
        boolean match = false;
        for (String p : nv.values) {
            if (ret.equals(p)) {
                String hit = nv.name + StringCipher.xorDecode(StringCipher.hexToBytes("")) + ret;
                addReportString(StringCipher.decodeString(""), hit);
                match = true;
            }
        }
        return match;
    }

    public void runDetection(final Context context) {
        super.timeCheck(runTimed(new CheckTask() {
            @Override
            public CheckResult run() {
                // Single | rather than || makes every check run and add its report, even after an
                // earlier one has already returned true.
                boolean res = runProductCheck(BuildPropertyCheck.this) |
                        checkManufacturerName() |
                        checkBrandName() |
                        checkDeviceName() |
                        checkModelName() |
                        checkHardwareName() |
                        checkFingerprint() |
                        checkSuDirectories();
                // Telephony and root-path results are kept in their own flags so CheckResult
                // receives them separately from the build checks.
                boolean hasSuspiciousTelephonyData = checkTelephony(context);
                boolean hasRootInPaths = checkRootPaths();

                final DeviceProfiles emulatorDetection = new DeviceProfiles();
                // Only the first matching profile is reported, both as its assumed brand and as
                // JSON.
                List<DeviceProfiles.DeviceProfile> profiles = emulatorDetection.findMatches();
                if (!profiles.isEmpty()) {
                    addReportString(StringCipher.decodeString(""), profiles.get(0).getAssumedEmulatorBrand());

                    addReportJson(StringCipher.xorDecode(StringCipher.hexToBytes("")), profiles.get(0).toJson());
                    // This comparison decides which flag a profile match raises: the root-path
                    // flag when it holds, otherwise the build flag. The telephony flag is never
                    // set here.
                    if(StringChecker.matchesEncoded("", StringCipher.xorDecode(StringCipher.hexToBytes(""))))
                    {
                        hasRootInPaths = true;
                    }
                    else
                    {
                        res = true;
                    }
                }

                // Each flag is negated, so a CheckResult argument is true when its group found
                // nothing.
                return new CheckResult(!res, !hasSuspiciousTelephonyData, !hasRootInPaths);
            }
        }));
    }

    @Override
    public boolean isEnabled() {
        // Returns a fixed false; start does not consult this value and runs detection regardless.
        return false;
    }

    @Override
    public void start(Context context) {
        BuildPropertyCheck.this.runDetection(context);
    }
}
