package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.api.TalsecConfig;

public class SecurityContextImpl implements PackageInfo2 {

    public static volatile SecurityContextImpl instance;

    public final AppSignatureInfo appInfo;
    public final String deviceKey;
    public final String installationId;
    public final String platformId;
    public final MetricRegistry eventLog;
    public final AppInfoSource settings;
    public final String watcherMail;

    public SecurityContextImpl(String identity,
                               String key,
                               String platform,
                               AppSignatureInfo info,
                               String mail,
                               AppInfoSource info2) {
        this.installationId = identity;
        this.deviceKey = key;
        this.platformId = platform;
        this.appInfo = info;
        this.watcherMail = mail;
        this.settings = info2;
        this.eventLog = new MetricRegistry();
    }

    public static SecurityContextImpl create(SecurityComponents registry,
                                             TalsecConfig config,
                                             Context context,
                                             SecurityConfigProvider.AppIdentityConfig settings) {
        if (instance == null) {
            synchronized (SecurityContextImpl.class) { // Double check just in case
                if (instance == null) {
                    String id = InstallIdProvider.getInstallId();
                    DeviceFingerprint info2 = DeviceFingerprint.Companion.getInstance(context);
                    String sign = PackageInfo2.getSignatureHashes(context);
                    String cert = PackageInfo2.getCertificates(context);
                    AppSignatureInfo info1 = new AppSignatureInfo(context.getPackageName(), settings, sign, cert);
                    PersistentStorage primary = registry.getPrimary();
                    String key = registry.getSecondary().getToken();
                    instance = new SecurityContextImpl(
                            primary.installationId,
                            key,
                            id,
                            info1,
                            config.getWatcherMail(),
                            info2
                    );
                }
            }
        }
        return instance;
    }

    @Override
    public AppSignatureInfo getAppInfo() {
        return this.appInfo;
    }

    @Override
    public String getDeviceKey() {
        return this.deviceKey;
    }

    @Override
    public String getInstallationId() {
        return this.installationId;
    }

    @Override
    public MetricRegistry getEventLog() {
        return this.eventLog;
    }

    @Override
    public String getPlatformId() {
        return this.platformId;
    }

    @Override
    public String getWatcherMail() {
        return this.watcherMail;
    }

    @Override
    public AppInfoSource getSettings() {
        return this.settings;
    }
}
