/*
 * Tamper check on where the app was installed from. runCheck prefix-matches the recorded installer
 * package name against two built-in prefixes and the configured alternative stores, and stores
 * that verdict as the tamper flag. It then asks AppSignatureChecks whether the installer is an
 * untrusted store. The two verdicts become the first two outcomes of the CheckResult passed to
 * timeCheck, and each failed test adds a report string naming the installer.
 */
package com.zallador.talsec.security;

import android.content.Context;

public class InstallSourceCheck extends AbstractTamperCheck {
    public static final String PREFIX = StringCipher
            .decodeString(""
            );
    public static final String SUFFIX = StringCipher.xorDecode(
            StringCipher.hexToBytes(""));
    public final AppSignatureInfo appInfo;

    public InstallSourceCheck(ThreatMonitor parent, BitFlagStore flagStorage, ResultListener result, AppSignatureInfo appInfo) {
        super(parent, flagStorage, result);
        this.appInfo = appInfo;
    }

    @Override
    public void start(Context context) {
        runCheck(context);
    }

    public void runCheck(final Context context) {
        super.timeCheck(runTimed(() -> {
            boolean trustedInstaller = checkInstaller();
            // The flag is written here because the tamper base's timeCheck never sets it; it
            // receives the installer verdict, true when a prefix matched.
            setFlag(trustedInstaller);
            boolean storeCheckPassed = checkStoreInstaller(context);
            return new CheckResult(trustedInstaller, storeCheckPassed, true);
        }));
    }

    /**
     * Passes when the helper returns null; otherwise the returned store name is reported and the
     * check fails.
     */
    public final boolean checkStoreInstaller(Context context) {
        final String untrustedInstaller = AppSignatureChecks.getInstallerStore(context, this.appInfo.getAlternativeStores()
        );
        if (untrustedInstaller != null) {
            addReportString(StringCipher.decodeString("")
                    , untrustedInstaller);
            return false;
        }
        return true;
    }

    public final boolean checkInstaller() {
        String installerPackageName = this.appInfo.getInstallerPackageName();
        return isFromTrustedSource(installerPackageName);
    }

    public final boolean startsWithPrefix(String value, String anotherString) {
        return value.startsWith(anotherString);
    }

    /**
     * A null installer is replaced by a decoded default before matching, so startsWith never
     * receives null. Matching is by prefix, so any name that begins with an accepted prefix
     * passes.
     */
    public final boolean isFromTrustedSource(String installerPackageName) {

        if (installerPackageName == null) {
            installerPackageName = StringCipher.decodeString("");
        }
        String firstStorePrefix = StringCipher.decodeString("");
        String secondStorePrefix = StringCipher.xorDecode(StringCipher.hexToBytes(""));
        boolean firstPrefixMatch = startsWithPrefix(installerPackageName, firstStorePrefix);
        boolean secondPrefixMatch = startsWithPrefix(installerPackageName, secondStorePrefix);
        String[] extraPrefixes = this.appInfo.getAlternativeStores();
        boolean extraPrefixMatch = false;
        // Every alternative prefix is tested without stopping at the first match; an empty array
        // leaves only the two built-in prefixes.
        for (String storePrefix : extraPrefixes) {
            extraPrefixMatch |= startsWithPrefix(installerPackageName, storePrefix);
        }
        boolean isValidInstaller = firstPrefixMatch || secondPrefixMatch || extraPrefixMatch;
        if (!isValidInstaller) {
            addReportString(StringCipher.xorDecode(
                    StringCipher.hexToBytes("")),
                    installerPackageName);
        }

        return isValidInstaller;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
