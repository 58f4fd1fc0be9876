package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * What the library knows of the app and of this installation; the reports read it.
 */
public interface SecurityContext {

    AppSignatureInfo getAppInfo();

    String getDeviceKey();

    String getInstallationId();

    MetricRegistry getEventLog();

    String getPlatformId();

    String getWatcherMail();

    AppInfoSource getSettings();

    /**
     * Returns the package name of the app that installed this app, or null when it is unknown.
     */
    static String getInstallerPackageName(Context context) {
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
    static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
