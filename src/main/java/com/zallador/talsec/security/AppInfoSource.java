/*
 * Supplies the app name, installer and version that ReportPayload copies once.
 */
package com.zallador.talsec.security;

public interface AppInfoSource {

    String getAppName();

    String getInstaller();

    String getAppVersion();
}
