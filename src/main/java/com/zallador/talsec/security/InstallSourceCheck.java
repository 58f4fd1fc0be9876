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
            setFlag(trustedInstaller);
            boolean storeCheckPassed = checkStoreInstaller(context);
            return new CheckResult(trustedInstaller, storeCheckPassed, true);
        }));
    }

    public final boolean checkStoreInstaller(Context context) {
        final String triggered = AppSignatureChecks.getInstallerStore(context, this.appInfo.getAlternativeStores()
        );
        if (triggered != null) {
            addReportString(StringCipher.decodeString("")
                    , triggered);
            return false;
        }
        return true;
    }

    public final boolean checkInstaller() {
        String installerPackageName = this.appInfo.getLabel();
        return isFromTrustedSource(installerPackageName);
    }

    public final boolean startsWithPrefix(String value, String anotherString) {
        return value.startsWith(anotherString);
    }

    public final boolean isFromTrustedSource(String installerPackageName) {

        if (installerPackageName == null) {
            installerPackageName = StringCipher.decodeString("");
        }
        String v1 = StringCipher.decodeString("");
        String v2 = StringCipher.xorDecode(StringCipher.hexToBytes(""));
        boolean firstPrefixMatch = startsWithPrefix(installerPackageName, v1);
        boolean secondPrefixMatch = startsWithPrefix(installerPackageName, v2);
        String[] extraPrefixes = this.appInfo.getAlternativeStores();
        boolean extraPrefixMatch = false;
        for (String w : extraPrefixes) {
            extraPrefixMatch |= startsWithPrefix(installerPackageName, w);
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
