package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * What the library knows of the app and of this installation; the reports read it.
 */
public interface PackageInfo2 {

    AppSignatureInfo getAppInfo();

    String getDeviceKey();

    String getInstallationId();

    MetricRegistry getEventLog();

    String getPlatformId();

    String getWatcherMail();

    AppInfoSource getSettings();

    default AppSignatureInfo getPackageDetails() {
        return getAppInfo();
    }

    default AppSignatureInfo getSignatureInfo() {
        return getAppInfo();
    }

    default AppInfoSource getKeyInfo() {
        return getSettings();
    }

    default AppInfoSource getPayloadSource() {
        return getSettings();
    }

    default MetricRegistry getMetricRegistry() {
        return getEventLog();
    }

    default String getInstanceId() {
        return getInstallationId();
    }

    default String getReportId() {
        return getPlatformId();
    }

    default String getOptionalInfo() {
        return getDeviceKey();
    }

    default String getInstaller() {
        return getWatcherMail();
    }

    /**
     * Returns the package name of the app that installed this app, or null when it is unknown.
     */
    static String getSignatureHashes(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return packageManager.getInstallSourceInfo(context.getPackageName())
                        .getInstallingPackageName();
            }
            return packageManager.getInstallerPackageName(context.getPackageName());
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Returns the version name of this app, or null when it is unknown.
     */
    static String getCertificates(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
