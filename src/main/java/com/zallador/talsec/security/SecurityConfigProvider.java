/*
 * Declares the configuration a security checker reads. Feature switches, numeric limits, expected
 * app identity, signing identity and time info are nested interfaces, each returned by a top-level
 * getter. A label and a key-value put complete the contract.
 */
package com.zallador.talsec.security;

import java.security.PublicKey;

public interface SecurityConfigProvider {
  SecurityFlags getSecurityFlags();

  LimitsConfig getLimits();

  AppIdentityConfig getAppIdentity();

  SigningIdentity getSigningIdentity();

  String getLabel();

  TimeInfo getTimeInfo();

  /**
   * Declared to throw any Exception, so every caller must handle a checked failure.
   */
  void put(String key, String value) throws Exception;

  interface TimeInfo {

    String getTimestamp();

    String getTimeZone();
  }

  interface SecurityFlags {

    String getBuildType();

    boolean isEmulatorCheckEnabled();

    boolean isRootCheckEnabled();

    boolean isHookCheckEnabled();

    String getSecurityLevel();

    boolean isMonitoringEnabled();

    boolean isReportingEnabled();

    boolean isDigestEnabled();

    String getPath();

    String getPort();
  }

  interface AppIdentityConfig {

    String[] getExpectedHashes();

    String[] getAlternativeStores();

    String[] getPackageNames();
  }

  interface SigningIdentity {

    String getCertificateHash();

    PublicKey getPublicKey();
  }

  interface LimitsConfig {
    // The limit that each check reads: null or 1 broadcasts its threat, 0 keeps it silent;
    // above 2 it is severe and runs first, on the starting thread.
    Integer getSignatureResult();

    Integer getPrimarySeverity();

    /**
     * Integer rather than int so an implementation can return null, which the rule above treats
     * like 1.
     */
    Integer getFlagResult();

    Integer tamperCode();

    Integer reportCode();

    Integer detectionCode();

    Integer primaryCode();

    Integer blockingCode();

    Integer getCheckResult();

    Integer rootCheckLevel();

    Integer secondaryCode();
  }
}
