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

    Long getTimestamp();

    String getTimeZone();
  }

  interface SecurityFlags {

    String getBuildType();

    boolean isEmulatorCheckEnabled();

    boolean isRootCheckEnabled();

    boolean isHookCheckEnabled();

    String getSecurityLevel();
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
  }
}
