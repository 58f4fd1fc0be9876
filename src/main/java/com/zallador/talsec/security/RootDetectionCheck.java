/*
 * Runs a series of root indicators and folds them into three flags for CheckResult. The indicators
 * are su binaries, writable paths, shell command output, installed, running and recently used
 * packages, an APK profile heuristic and native checks. start calls runDetection, which fetches
 * the PackageManager once and runs runAllChecks inside runTimed, passing the outcome to timeCheck.
 * Most checks record their first hit through addReportString, while the variants called with bl
 * true use addMetricString. Two constructor-set fields steer the run: rootCheckLevel gates an
 * extra probe, and revealNames decides whether real package or process names appear in reports.
 */
package com.zallador.talsec.security;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class RootDetectionCheck extends ConfigFlagCheck {

    /**
     * When false, package and process names found by the scans are replaced in reports by a fixed
     * decoded placeholder; read once at construction.
     */
    public final boolean revealNames;
    /**
     * Taken from the result sink at construction and may be null; runAllChecks runs its extra path
     * probe only for levels 2 and 3.
     */
    public final Integer rootCheckLevel;

    public RootDetectionCheck(ThreatMonitor threatMonitor, BitFlagStore bitFlagStore, ResultListener resultListener) {
        super(threatMonitor, bitFlagStore, resultListener);
        this.rootCheckLevel = resultListener.getResultSink().rootCheckLevel();
        this.revealNames = threatMonitor.isMonitoringEnabled();
    }

    public void runDetection(Context context) {
        // The PackageManager is fetched before the timed task starts and is shared by the package
        // checks inside it.
        final PackageManager packageManager = context.getPackageManager();
        super.timeCheck(runTimed(() -> runAllChecks(context, packageManager)));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void start(Context context) {
        RootDetectionCheck.this.runDetection(context);
    }

    /**
     * Short-circuit ||: stops at the first of the four command/value pairs that matches, so at
     * most one report is added.
     */
    public final boolean checkRootManagerPackages() {
        return this.checkPropertyEquals(StringCipher.decodeString(""), StringCipher.xorDecode(StringCipher.hexToBytes("")))
                || this.checkPropertyEquals(StringCipher.xorDecode(StringCipher.hexToBytes("")), StringCipher.xorDecode(StringCipher.hexToBytes("")))
                || this.checkPropertyEquals(StringCipher.xorDecode(StringCipher.hexToBytes("")), StringCipher.xorDecode(StringCipher.hexToBytes("")))
                || this.checkPropertyEquals(StringCipher.xorDecode(StringCipher.hexToBytes("")), StringCipher.xorDecode(StringCipher.hexToBytes("")));
    }

    /**
     * Reports and returns on the first existing path; existence alone counts, with no check that
     * it is a file or executable.
     */
    public final boolean checkSuBinaries() {

        for (String suPath : PathStrings.suPaths) {
            if ((new File(suPath)).exists()) {
                addReportString(StringCipher.decodeString(""), suPath);

                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether a process could be started for the given path.
     *
     * @param path path of binary to check
     */
    public final boolean canReadPath(String path) {
        // Any exception from starting the process is swallowed and reported as false, so a missing
        // binary and a refused launch look the same.
        boolean result = false;
        try {
            if (ShellCommand.startProcess(path) != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Tries each command prefix in order, and any non-null command output counts as a hit, even an
     * empty one. The report joins prefix and suffix with a separately decoded text rather than
     * reusing the command.
     */
    public final boolean checkPackageSuffix(String suffix) {
        boolean result = false;

        for (String pre : PathStrings.commandPrefixes) {
            String line = pre + StringCipher.decodeString("") + suffix;
            String ret = ShellCommand.executeOrNull(line);
            if (ret != null) {
                String hit = pre + StringCipher.xorDecode(StringCipher.hexToBytes("")) + suffix;
                addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), hit);
                return true;
            }
        }
        return result;
    }

    /**
     * Native code supplies the candidate package names and verifies the APK files; a null name
     * list ends the check with false.
     */
    public final boolean checkSuApps(Context context) {
        String[] rootPackageNames = NativeSystemChecks.getRootPackageNames();
        if (rootPackageNames == null) {
            return false;
        }
        // Only installed packages contribute a path, so the native verifier receives APK paths,
        // not package names.
        String[] sourceDirs = this.getSourceDirs(context, rootPackageNames);
        boolean verifyApks = NativeSystemChecks.verifyApks(sourceDirs);
        if (verifyApks) {
            addReportString(StringCipher.decodeString(""), StringCipher.xorDecode(StringCipher.hexToBytes("")));
        }

        return verifyApks;
    }

    /**
     * Skips names that are not installed, so the result can be shorter than the input: three names
     * with one installed give a one-element array.
     */
    public final String[] getSourceDirs(Context context, String[] strArray) {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (String str : strArray) {
            ApplicationInfo aInfo = getAppInfo(context, str);
            if (aInfo == null) {
                continue;
            }
            arrayList.add(aInfo.sourceDir);
        }
        return arrayList.toArray(new String[arrayList.size()]);
    }

    public final ApplicationInfo getAppInfo(Context aInfo, String str) {
        PackageManager packageManager;
        packageManager = aInfo.getPackageManager();
        try {
            // Flags 0 requests only basic ApplicationInfo; an unknown name becomes null instead of
            // an exception.
            return packageManager.getApplicationInfo(str, 0);

        } catch (PackageManager.NameNotFoundException unused) {
            return null;
        }
    }


    /**
     * Each name is tried under every binary directory via checkPathWithSuffix, and the first hit
     * ends the scan.
     */
    public final boolean checkBinaryNames() {
        for (String pw : PathStrings.binaryNames) {
            if (this.checkPathWithSuffix(pw)) {
                return true;
            }
        }
        return false;
    }

    public final boolean checkPathBinaries() {
        // A null environment variable ends the check with false.
        String systemPath = System.getenv(StringCipher.decodeString(""));
        if (systemPath == null) {
            return false;
        }
        // Each entry of the split variable is treated as a directory and probed for one fixed file
        // name; only the first directory containing it is reported.
        String[] pathList = systemPath.split(StringCipher.xorDecode(StringCipher.hexToBytes("")));
        for (String pathName : pathList) {
            File path = new File(pathName, StringCipher.xorDecode(StringCipher.hexToBytes("")));
            if (path.exists()) {
                addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), pathName);
                return true;
            }
        }
        return false;
    }

    public final boolean isTrustedDeviceCheck() {
        return false;
    }

    /**
     * Looks for non-system apps with a fixed component layout, a set of requested
     * permissions and an APK size within given ranges.
     */
    public final boolean checkSuperuserApk(PackageManager packageManager) {
        List<ResolveInfo> appsList;
        try {
            Intent intent = new Intent(StringCipher.decodeString(""));
            // 2 << 16 evaluates to 131072 (0x20000), passed as the query flags.
            appsList = packageManager.queryIntentActivities(intent, 2 << 16);
            if (appsList == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        // Per-package failures inside the try are swallowed and the loop moves on, so one bad
        // entry cannot stop the scan; a failed or null query above has already returned false.
        for (ResolveInfo resolveInfo : appsList) {
            PackageInfo packageInfo;
            String packageName;
            try {

                String activityPackage = resolveInfo.activityInfo.packageName;
                packageInfo = packageManager.getPackageInfo(activityPackage, PackageManager.GET_ACTIVITIES
                        | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
                        | PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
                if (packageInfo == null)
                    continue;

                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo == null)
                    continue;

                // Packages with FLAG_SYSTEM set are skipped, so only non-system apps are
                // candidates.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    continue;

                ActivityInfo[] activities = packageInfo.activities;
                if (activities == null)
                    continue;

                ServiceInfo[] services = packageInfo.services;
                if (services == null)
                    continue;

                ActivityInfo[] receiviers = packageInfo.receivers;
                if (receiviers == null)
                    continue;

                ProviderInfo[] providers = packageInfo.providers;
                if (providers == null)
                    continue;

                // The component counts must match exactly, and any null component array has
                // already skipped the package.
                if (true
                        && activities.length == 2
                        && services.length == 2
                        && receiviers.length == 1
                        && providers.length == 1) {

                    HashSet<String> requiredPermissions = new HashSet<String>(Arrays.asList(
                            StringCipher.xorDecode(StringCipher.hexToBytes("")),
                            StringCipher.xorDecode(StringCipher.hexToBytes("")),
                            StringCipher.xorDecode(StringCipher.hexToBytes("")),
                            StringCipher.xorDecode(StringCipher.hexToBytes("")),
                            StringCipher.xorDecode(StringCipher.hexToBytes("")),
                            StringCipher.xorDecode(StringCipher.hexToBytes("")),
                            StringCipher.xorDecode(StringCipher.hexToBytes("")),
                            StringCipher.xorDecode(StringCipher.hexToBytes("")),
                            StringCipher.xorDecode(StringCipher.hexToBytes(""))
                    ));

                    String[] packagePermissions = packageInfo.requestedPermissions;
                    if (packagePermissions == null)
                        continue;

                    // A quick length test before building a set; containsAll below is the real
                    // test, and extra requested permissions are allowed.
                    if (packagePermissions.length < requiredPermissions.size())
                        continue;

                    HashSet<String> permissionSet = new HashSet<String>(Arrays.asList(packageInfo.requestedPermissions));
                    if (!permissionSet.containsAll(requiredPermissions))
                        continue;

                    File packageFile = new File(applicationInfo.sourceDir);
                    // Integer division gives whole KiB, rounded down. A 30,000-byte APK is 29 KiB
                    // and falls in the 20–40 range, while 45,000 bytes is 43 KiB and is rejected.
                    // The second range is 9,216–20,480 KiB, that is 9 to 20 MiB.
                    long length = packageFile.length() / 1024;
                    if ((length >= 20 && length <= 40) || (length >= 9 * 1024 && length <= 20 * 1024)) {
                        packageName = packageInfo.packageName;

                        // Only the first qualifying package is reported, and it is named only if
                        // revealNames is set.
                        addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), revealNames ? packageName : StringCipher.xorDecode(StringCipher.hexToBytes("")));
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public final boolean checkWritablePaths() {
        for (String pathName : PathStrings.writablePaths) {
            File path = new File(pathName);
            // Reports the first listed path the process can write to; canWrite is false for a path
            // that does not exist.
            if (path.canWrite()) {
                addReportString(StringCipher.decodeString(""), pathName);
                return true;
            }
        }
        return false;
    }


    public final boolean checkSystemProperty() {
        String buildTags = ShellCommand.executeOrNull(StringCipher.decodeString(""));
        // A null command result means no finding; otherwise surrounding whitespace is trimmed
        // before the comparison, so a trailing newline does not block a match.
        if (buildTags != null) {
            boolean buildTagsTrimmed = StringChecker.matchesEncoded("", buildTags.trim());
            if (buildTagsTrimmed) {
                addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), StringCipher.xorDecode(StringCipher.hexToBytes("")));
                return true;
            }
        }
        return false;
    }

    public final boolean checkBuildPropMissing() {
        File file = new File(StringCipher.decodeString(""));
        // The finding here is absence: a missing file counts as a hit.
        if (!file.exists()) {
            addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), StringCipher.xorDecode(StringCipher.hexToBytes("")));
            return true;
        }
        return false;
    }

    public final boolean checkPathKnown(String path) {
        if (this.canReadPath(path)) {
            addReportString(StringCipher.decodeString(""), path);
            return true;
        } else {
            return false;
        }
    }

    /**
     * bl selects both the list and the sink. With true, names are matched against emptyStringArray
     * and recorded via addMetricString. With false, they are matched against packageNames plus one
     * extra substring and recorded via addReportString. The first hit across all processes
     * returns.
     */
    public final boolean checkRunningProcesses(Context context, boolean bl) {

        String TAG = StringCipher.decodeString("");
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(StringCipher.xorDecode(StringCipher.hexToBytes("")));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
            String name = runningAppProcessInfo.processName;
            if (name == null)
                continue;

            // The continue after this loop means that, with bl true, the report-path tests below
            // are never reached for any process.
            if (bl) {
                for (String string : PathStrings.emptyStringArray) {
                    if (!(name.contains(string)))
                        continue;

                    String reportedName = this.revealNames ? name : StringCipher.xorDecode(StringCipher.hexToBytes(""));
                    addMetricString(TAG, reportedName);

                    return true;
                }
                continue;
            }
            for (String string : PathStrings.packageNames) {
                if (name.contains(string)) {
                    String reportedName = this.revealNames ? name : StringCipher.xorDecode(StringCipher.hexToBytes(""));
                    addReportString(TAG, reportedName);
                    return true;
                }
            }

            // Fallback substring test, applied to each process only after the whole packageNames
            // list failed for it.
            if (!name.contains(StringCipher.xorDecode(StringCipher.hexToBytes("")))) continue;

            name = this.revealNames ? name : StringCipher.xorDecode(StringCipher.hexToBytes(""));
            addReportString(TAG, name);
            return true;

        }
        return false;
    }

    /**
     * Runs three fixed commands and applies to each output the same bl-dependent matching as
     * checkRunningProcesses; a null output skips that command.
     */
    public final boolean checkBuildProperties(boolean bl) {
        String TAG = StringCipher.decodeString("");

        String[] SYSTEM_PROPERTIES = new String[]{
                StringCipher.xorDecode(StringCipher.hexToBytes("")),
                StringCipher.xorDecode(StringCipher.hexToBytes("")),
                StringCipher.xorDecode(StringCipher.hexToBytes(""))
        };

        for (int i = 0; i < SYSTEM_PROPERTIES.length; ++i) {
            String SYSTEM_PROPERTY = SYSTEM_PROPERTIES[i];
            String result_BuildProperty = ShellCommand.executeOrNull(SYSTEM_PROPERTY);
            if (result_BuildProperty == null)
                continue;

            if (bl) {
                for (String string : PathStrings.emptyStringArray) {

                    if (!result_BuildProperty.contains(string)) continue;
                    // With revealNames the report carries the command plus the matched text,
                    // otherwise only the command.
                    String reportedName = this.revealNames ? SYSTEM_PROPERTY + StringCipher.xorDecode(StringCipher.hexToBytes("")) + string : SYSTEM_PROPERTY;
                    addMetricString(TAG, reportedName);
                    return true;
                }
                continue;
            }
            for (String string : PathStrings.packageNames) {
                if (result_BuildProperty.contains(string)) {
                    String reportedName = this.revealNames ? SYSTEM_PROPERTY + StringCipher.xorDecode(StringCipher.hexToBytes("")) + string : SYSTEM_PROPERTY;

                    addReportString(TAG, reportedName);
                    return true;
                }
            }
            if (!result_BuildProperty.contains(StringCipher.xorDecode(StringCipher.hexToBytes(""))))
                continue;

            String reportedName = this.revealNames ? SYSTEM_PROPERTY + StringCipher.xorDecode(StringCipher.hexToBytes("")) + StringCipher.xorDecode(StringCipher.hexToBytes("")) : SYSTEM_PROPERTY;
            addReportString(TAG, reportedName);
            return true;
        }
        return false;
    }

    public final boolean checkPathWithSuffix(String path) {
        // Prefix and name are concatenated with no separator, so each prefix must already end with
        // one: a prefix "/x/" and name "y" give "/x/y".
        for (String prefix : PathStrings.binaryDirectories) {
            File file = new File(prefix + path);
            if (file.exists()) {
                String hit = prefix + path;
                addReportString(StringCipher.decodeString(""), hit);
                return true;
            }
        }
        return false;
    }

    public final boolean checkPropertyEquals(String dangerousPath, String expectedOutput) {
        // Runs a decoded command prefix plus the argument and compares the whole output with
        // expectedOutput exactly, without trimming; a null output never matches.
        String line = StringCipher.decodeString("") + dangerousPath;
        String ret = ShellCommand.executeOrNull(line);

        boolean res = ret != null && ret.equals(expectedOutput);
        if (res) {
            String hit = dangerousPath + StringCipher.xorDecode(StringCipher.hexToBytes("")) + expectedOutput;

            addReportString(StringCipher.xorDecode(StringCipher.hexToBytes("")), hit);
            return true;
        }
        return res;
    }

    public final boolean checkShellAvailable() {
        // Delegates entirely to native code, and only a positive result adds a report.
        boolean nativeCheck = NativeSystemChecks.isSuExecutable();
        if (nativeCheck) {
            addReportString(StringCipher.decodeString(""), StringCipher.xorDecode(StringCipher.hexToBytes("")));
        }
        return nativeCheck;
    }

    public final boolean checkTestKeys() {
        String str = Build.TAGS;
        // Build.TAGS can be null, which counts as no match; on a match the whole tag string is
        // reported.
        boolean res = str != null && str.contains(StringCipher.decodeString(""));

        if (res) {
            addReportString(StringCipher.decodeString(""), str);

        }
        return res;
    }

    public final boolean checkUsageStats(Context context, boolean bl) {
        String TAG = StringCipher.decodeString("");
        UsageStatsManager usageStatsManager =
                (UsageStatsManager) context.getSystemService(StringCipher.xorDecode(StringCipher.hexToBytes("")));
        if (usageStatsManager == null) return false;
        long time = System.currentTimeMillis();
        // Interval type 0 is UsageStatsManager.INTERVAL_DAILY, and the window covers the last
        // 100,000,000 ms, about 27.8 hours.
        List<UsageStats> list = usageStatsManager.queryUsageStats(0, time - 100000000L, time);
        if (list == null) {
            return false;
        } else {
            for (UsageStats usageStats : list) {
                String packageName = usageStats.getPackageName();
                if (packageName == null)
                    continue;

                // Same bl-dependent matching as checkRunningProcesses, applied to package names
                // with usage entries in the window.
                if (bl) {
                    for (String string : PathStrings.emptyStringArray) {
                        if (!(packageName.contains(string)))
                            continue;

                        String reportedName = this.revealNames ? packageName : StringCipher.xorDecode(StringCipher.hexToBytes(""));
                        addMetricString(TAG, reportedName);
                        return true;
                    }
                    continue;
                }

                for (String string : PathStrings.packageNames) {
                    if (!packageName.contains(string)) continue;
                    String reportedName = this.revealNames ? packageName : StringCipher.xorDecode(StringCipher.hexToBytes(""));
                    addReportString(TAG, reportedName);
                    return true;
                }

                if (!packageName.contains(StringCipher.xorDecode(StringCipher.hexToBytes("")))) continue;
                String reportedName = this.revealNames ? packageName : StringCipher.xorDecode(StringCipher.hexToBytes(""));
                addReportString(TAG, reportedName);
                return true;
            }
            return false;
        }
    }

    public final boolean checkInstalledPackages(PackageManager packageManager, boolean bl) {
        String TAG = StringCipher.decodeString("");
        // getApplicationInfo throws NameNotFoundException for a name that is not installed, so
        // reaching the report line means the package exists. The first installed name is recorded
        // and the method returns.
        if (bl) {
            for (String string : PathStrings.emptyStringArray) {
                try {
                    packageManager.getApplicationInfo(string, 0);
                    String reportedName = this.revealNames ? string : StringCipher.xorDecode(StringCipher.hexToBytes(""));
                    addMetricString(TAG, reportedName);
                    return true;
                } catch (PackageManager.NameNotFoundException ignored) {
                }

            }
        } else {
            for (String string : PathStrings.packageNames) {
                try {
                    packageManager.getApplicationInfo(string, 0);
                    String reportedName = this.revealNames ? string : StringCipher.xorDecode(StringCipher.hexToBytes(""));
                    addReportString(TAG, reportedName);
                    return true;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }

        return false;
    }

    private CheckResult runAllChecks(Context context, PackageManager packageManager) {
        // Single | is used throughout so every check runs and records its finding; || would skip
        // later reports once one check matched.
        boolean b = this.checkTestKeys()
                | this.checkSuApps(context)
                | this.checkPropertyEquals(StringCipher.decodeString(""), StringCipher.xorDecode(StringCipher.hexToBytes("")))
                | this.checkSuBinaries()
                | this.checkBinaryNames()
                | this.checkPathBinaries();
        // The null test guards the unboxing in the comparisons, which would throw on a null
        // Integer.
        if (this.rootCheckLevel != null && (this.rootCheckLevel == 2 || this.rootCheckLevel == 3)) {
            b |= this.checkPathKnown(StringCipher.xorDecode(StringCipher.hexToBytes("")));
        }
        b |= this.checkBuildPropMissing()
                | this.checkWritablePaths();
        // The running-process, build-property and installed-package checks are called with bl
        // false here, so only their addReportString branches run.
        boolean foundRootPackages = this.checkRunningProcesses(context, false)
                | this.checkBuildProperties(false)
                | this.checkInstalledPackages(packageManager, false);
        b |= this.checkUsageStats(context, false) | foundRootPackages;
        // The superuser APK heuristic runs only when this comparison holds.
        if (StringChecker.matchesEncoded("", StringCipher.xorDecode(StringCipher.hexToBytes(""))))
            b |= this.checkSuperuserApk(packageManager);

        // Group c collects the native su check, one package-suffix probe and the four
        // command/value pairs of checkRootManagerPackages.
        boolean c = this.checkShellAvailable()
                | this.checkPackageSuffix(StringCipher.xorDecode(StringCipher.hexToBytes("")))
                | this.checkRootManagerPackages();
        boolean d = false;
        // Group d is filled only when its comparison holds; otherwise it stays false unless the
        // next guarded step sets it.
        if (StringChecker.matchesEncoded("", StringCipher.xorDecode(StringCipher.hexToBytes(""))))
            d = this.checkPathWithSuffix(StringCipher.xorDecode(StringCipher.hexToBytes(""))) | this.checkPathKnown(StringCipher.xorDecode(StringCipher.hexToBytes(""))) | this.checkPackageSuffix(StringCipher.xorDecode(StringCipher.hexToBytes(""))) | this.checkSystemProperty();

        if (StringChecker.matchesEncoded("", StringCipher.xorDecode(StringCipher.hexToBytes("")))) {
            d |= this.isTrustedDeviceCheck();
        }
        // Flags are negated, so each CheckResult argument is true when its group found nothing.
        return new CheckResult(!b, !c, !d);
    }

}
