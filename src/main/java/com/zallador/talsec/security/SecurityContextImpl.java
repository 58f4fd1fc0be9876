/*
 * Process-wide holder of the values checks read: installation id, device key, platform id, app
 * signature info, watcher mail and an AppInfoSource. create builds one instance lazily, using
 * double-checked locking on the class and a volatile field. It gathers values from the install-id
 * provider, the device fingerprint, package-manager helpers and the registry's two storages. Later
 * calls return the existing instance and ignore their arguments.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.api.TalsecConfig;

public class SecurityContextImpl implements SecurityContext {

    /**
     * Volatile, so the unsynchronized first null test in create sees either null or a fully built
     * object.
     */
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
                               AppSignatureInfo appInfo,
                               String mail,
                               AppInfoSource settings) {
        this.installationId = identity;
        this.deviceKey = key;
        this.platformId = platform;
        this.appInfo = appInfo;
        this.watcherMail = mail;
        this.settings = settings;
        // Each context makes its own empty MetricRegistry, which all callers of getEventLog share.
        this.eventLog = new MetricRegistry();
    }

    /**
     * Arguments are read only by the call that builds the instance. The value from
     * InstallIdProvider becomes the platform id, the installation id comes from primary storage,
     * the device key is the secondary storage's token, and the device fingerprint is stored as the
     * settings source.
     */
    public static SecurityContextImpl create(SecurityComponents registry,
                                             TalsecConfig config,
                                             Context context,
                                             SecurityConfigProvider.AppIdentityConfig settings) {
        if (instance == null) {
            synchronized (SecurityContextImpl.class) { // Double check just in case
                if (instance == null) {
                    String id = InstallIdProvider.getInstallId();
                    DeviceFingerprint fingerprint = DeviceFingerprint.Companion.getInstance(context);
                    String installer = SecurityContext.getInstallerPackageName(context);
                    String version = SecurityContext.getVersionName(context);
                    AppSignatureInfo appInfo = new AppSignatureInfo(context.getPackageName(), settings, installer, version);
                    PersistentStorage primary = registry.getPrimary();
                    String key = registry.getSecondary().getToken();
                    instance = new SecurityContextImpl(
                            primary.installationId,
                            key,
                            id,
                            appInfo,
                            config.getWatcherMail(),
                            fingerprint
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
