/*
 * Adapts a TalsecConfig to SecurityConfigProvider, mostly with fixed answers. The inner classes
 * are non-static so they can read the outer config and isProd. Several limits return 0 outside
 * production and a TalsecConstants value in production. getInstance keeps one process-wide
 * instance built from the first config passed in.
 */
package com.zallador.talsec.security;

import com.zallador.talsec_security.security.api.TalsecConfig;

import java.security.PublicKey;

public class SecurityConfigImpl implements SecurityConfigProvider {
  /**
   * volatile so that double-checked locking in getInstance publishes a fully constructed object to
   * other threads.
   */
  public static volatile SecurityConfigImpl instance;

  /**
   * Each part is created once with the instance, and its getter returns that same object every
   * time.
   */
  public final SecurityFlags securityFlags = new SecurityFlagsImpl();
  public final AppIdentityConfig appIdentity = new AppIdentityImpl();
  public final SigningIdentity signingIdentity = new NoOpSigningIdentity();
  public final LimitsConfig limits = new LimitsImpl();
  public final TimeInfo timeInfo = new NoTimeInfo();

  public final TalsecConfig config;

  /**
   * Read once at construction; the inner classes use this copy rather than asking the config
   * again.
   */
  public final boolean isProd;

  public SecurityConfigImpl(final TalsecConfig config) {
    this.config = config;
    this.isProd = config.isProd();
  }

  public static SecurityConfigImpl getInstance(
      final TalsecConfig config
  ) {
    // Once an instance exists, a config passed in a later call is ignored.
    if (instance == null) {
      synchronized (SecurityConfigImpl.class) {
        if (instance == null) {
          instance = new SecurityConfigImpl(config);
        }
      }
    }

    return instance;
  }

  @Override
  public SecurityFlags getSecurityFlags() {
    return securityFlags;
  }

  @Override
  public AppIdentityConfig getAppIdentity() {
    return appIdentity;
  }

  @Override
  public SigningIdentity getSigningIdentity() {
    return signingIdentity;
  }

  @Override
  public LimitsConfig getLimits() {
    return limits;
  }

  @Override
  public String getLabel() {
    return null;
  }

  @Override
  public TimeInfo getTimeInfo() {
    return timeInfo;
  }

  @Override
  public void put(String key, String value) throws Exception {
  }

  /**
   * Each ternary gives 0 for a non-production config and the TalsecConstants field otherwise, and
   * those fields are null. tamperCode, for example, is 0 in a debug build and null in a production
   * one.
   */
  public class LimitsImpl implements LimitsConfig {
    @Override
    public Integer getSignatureResult() {
      return !isProd ? Integer.valueOf(0) : TalsecConstants.SIGNATURE_RESULT;
    }

    @Override
    public Integer getPrimarySeverity() {
      return !isProd ? Integer.valueOf(0) : TalsecConstants.PRIMARY_SEVERITY;
    }

    @Override
    public Integer getFlagResult() {
      // Fixed at 0 whatever isProd is.
      return 0;
    }

    @Override
    public Integer tamperCode() {
      return !isProd ? Integer.valueOf(0) : TalsecConstants.TAMPER_CODE;
    }

    @Override
    public Integer reportCode() {
      // reportCode and primaryCode are both fixed at 1.
      return 1;
    }

    @Override
    public Integer detectionCode() {
      // Not gated by isProd: returns the constant, which is null, in both modes.
      return TalsecConstants.DETECTION_CODE;
    }

    @Override
    public Integer primaryCode() {
      return 1;
    }

    @Override
    public Integer blockingCode() {
      return !isProd ? Integer.valueOf(0) : TalsecConstants.BLOCKING_CODE;
    }

    @Override
    public Integer getCheckResult() {
      return TalsecConstants.CHECK_RESULT;
    }

    @Override
    public Integer rootCheckLevel() {
      return !isProd ? Integer.valueOf(0) : TalsecConstants.ROOT_CHECK_LEVEL;
    }

    @Override
    public Integer secondaryCode() {
      return TalsecConstants.SECONDARY_CODE;
    }
  }

  /**
   * Fixed switches: of the three check toggles only root checking is on, while monitoring,
   * reporting and digest are on. Every string setting is null except the build type.
   */
  public class SecurityFlagsImpl implements SecurityFlags {
    @Override
    public boolean isRootCheckEnabled() {
      return true;
    }

    @Override
    public boolean isEmulatorCheckEnabled() {
      return false;
    }

    @Override
    public boolean isHookCheckEnabled() {
      return false;
    }

    @Override
    public String getSecurityLevel() {
      return null;
    }

    @Override
    public boolean isMonitoringEnabled() {
      return true;
    }

    @Override
    public boolean isReportingEnabled() {
      return true;
    }

    @Override
    public boolean isDigestEnabled() {
      return true;
    }

    @Override
    public String getPath() {
      return null;
    }

    @Override
    public String getPort() {
      return null;
    }

    @Override
    public String getBuildType() {
      // Picks between two decoded labels according to isProd.
      return isProd ?
          StringCipher.decodeString("") :
          StringCipher.decodeString("");
    }
  }

  /**
   * Static because it needs no outer state; it supplies no key and no hash.
   */
  public static class NoOpSigningIdentity implements SigningIdentity {
    @Override
    public PublicKey getPublicKey() {
      return null;
    }

    @Override
    public String getCertificateHash() {
      return null;
    }
  }

  /**
   * Supplies no timestamp and no zone.
   */
  public class NoTimeInfo implements TimeInfo {
    @Override
    public String getTimestamp() {
      return null;
    }

    @Override
    public String getTimeZone() {
      return null;
    }
  }

  /**
   * Delegates to the config on every call, so answers follow that object rather than a copy taken
   * at construction.
   */
  public class AppIdentityImpl implements AppIdentityConfig {
    @Override
    public String[] getExpectedHashes() {
      return config.getExpectedSigningCertificateHashes();
    }

    @Override
    public String[] getAlternativeStores() {
      return config.getSupportedAlternativeStores();
    }

    @Override
    public String[] getPackageNames() {
      // The single expected package name goes into a one-element array; a null name yields an
      // array holding null.
      final String[] packageNames = new String[1];
      packageNames[0] = config.getExpectedPackageName();
      return packageNames;
    }
  }
}
