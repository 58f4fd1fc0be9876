package com.zallador.talsec_security.security.api;

/** The caller's configuration of the library, handed to {@link Talsec#start}. */
public class TalsecConfig {
  private final String expectedPackageName;
  private final String[] expectedSigningCertificateHashes;
  private final String watcherMail;
  private final String[] supportedAlternativeStores;
  private final boolean isProd;

  /**
   * @param expectedPackageName the app's package name
   * @param expectedSigningCertificateHashes Base64 of the SHA-256 digests of the certificates
   *     that may sign the app
   * @param watcherMail the mail address that receives the reports
   * @param supportedAlternativeStores installers besides the official stores, or null
   * @param isProd false in development, where the checks that development trips are silent
   */
  public TalsecConfig(String expectedPackageName, String[] expectedSigningCertificateHashes,
      String watcherMail, String[] supportedAlternativeStores, boolean isProd) {
    this.expectedPackageName = expectedPackageName;
    this.expectedSigningCertificateHashes = expectedSigningCertificateHashes;
    this.watcherMail = watcherMail;
    this.supportedAlternativeStores = supportedAlternativeStores;
    this.isProd = isProd;
  }

  public String getExpectedPackageName() {
    return expectedPackageName;
  }

  public String[] getExpectedSigningCertificateHashes() {
    return expectedSigningCertificateHashes;
  }

  public String getWatcherMail() {
    return watcherMail;
  }

  public String[] getSupportedAlternativeStores() {
    return supportedAlternativeStores;
  }

  public boolean isProd() {
    return isProd;
  }
}
