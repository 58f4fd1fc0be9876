package com.zallador.talsec.security;

import java.security.PublicKey;

public interface SecurityConfigProvider {
  SecurityFlags getSecurityFlags();

  LimitsConfig getLimits();

  AppIdentityConfig getAppIdentity();

  SigningIdentity getSigningIdentity();

  String getLabel();

  TimeInfo getTimeInfo();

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
    Integer getLimit1();

    Integer getLimit2();

    Integer getLimit3();

    Integer getLimit4();

    Integer getLimit5();

    Integer getLimit6();

    Integer getLimit7();

    Integer getLimit8();

    Integer getLimit9();

    Integer getLimit10();

    Integer getLimit11();

    // The limit that each check reads: null or 1 broadcasts its threat, 0 keeps it silent;
    // above 2 it is severe and runs first, on the starting thread.
    default Integer getSignatureResult() { return getLimit1(); }

    default Integer getPrimarySeverity() { return getLimit2(); }

    default Integer getFlagResult() { return getLimit3(); }

    default Integer tamperCode() { return getLimit4(); }

    default Integer reportCode() { return getLimit5(); }

    default Integer detectionCode() { return getLimit6(); }

    default Integer primaryCode() { return getLimit7(); }

    default Integer blockingCode() { return getLimit8(); }

    default Integer getCheckResult() { return getLimit9(); }

    default Integer getSdkLevel() { return getLimit10(); }

    default Integer secondaryCode() { return getLimit11(); }

    default Integer getSecondarySeverity() { return getLimit11(); }
  }
}
