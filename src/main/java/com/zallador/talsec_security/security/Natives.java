package com.zallador.talsec_security.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Debug;
import android.util.Base64;
import android.util.Pair;

import com.zallador.talsec.security.PathStrings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The library's native checks, written in Java. NativeChecks, NativeSystemChecks,
 * AppSignatureChecks and SecureRequestSender reach them through {@link #INSTANCE}.
 */
public final class Natives {
  public static final Natives INSTANCE = new Natives();

  private Natives() {
  }

  /** Whether a native tracer (ptrace) is attached to this process. */
  public boolean isTracerAttached() {
    for (String line : readLines("/proc/self/status")) {
      if (line.startsWith("TracerPid:")) {
        return !"0".equals(line.substring("TracerPid:".length()).trim());
      }
    }
    return false;
  }

  /** Whether libraries were preloaded into this process. */
  public boolean hasPreloadedLibraries() {
    String preload = System.getenv("LD_PRELOAD");
    return preload != null && !preload.trim().isEmpty();
  }

  /** Whether a Java debugger is attached or awaited. */
  public boolean isDebuggerAttached() {
    return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
  }

  /** The packages whose APKs {@link #hasAnyApk(String[])} looks for. */
  public String[] getRootPackageNames() {
    return PathStrings.packageNames;
  }

  /** Whether an su binary of the known paths can be executed. */
  public boolean isSuExecutable() {
    return countExecutableSuPaths() > 0;
  }

  /** How many of the known su paths are executable files. */
  public int countExecutableSuPaths() {
    int count = 0;
    for (String path : PathStrings.suPaths) {
      File file = new File(path);
      if (file.isFile() && file.canExecute()) {
        count++;
      }
    }
    return count;
  }

  /** Whether any of the given APKs is present on the device. */
  public boolean hasAnyApk(String[] apks) {
    for (String apk : apks) {
      if (apk != null && new File(apk).isFile()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks the app's signing certificates against the expected hashes (Base64 of SHA-256).
   *
   * @return null when every certificate is expected; else a pair whose first is the hash of the
   *     first certificate that is not (null when the app has no certificate)
   */
  public Pair<String, String> findUnexpectedSignature(Context context, String[] appHashes) {
    List<String> expected = appHashes == null ? Arrays.asList() : Arrays.asList(appHashes);
    Signature[] signatures = signatures(context);
    if (signatures.length == 0) {
      return new Pair<>(null, null);
    }
    for (Signature signature : signatures) {
      String hash = sha256Base64(signature.toByteArray());
      if (!expected.contains(hash)) {
        return new Pair<>(hash, null);
      }
    }
    return null;
  }

  /** Returns the app's package name when it is not one of the allowed names, else null. */
  public String findUnexpectedPackageName(Context context, String[] allowedPkgNames) {
    String packageName = context.getPackageName();
    return allowedPkgNames != null && Arrays.asList(allowedPkgNames).contains(packageName)
        ? null
        : packageName;
  }

  /**
   * Returns the app's installer when it is neither an allowed store nor a system app, else null.
   */
  public String findUntrustedInstaller(Context context, String[] allowedStores) {
    PackageManager packageManager = context.getPackageManager();
    String installer;
    try {
      installer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
          ? packageManager.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName()
          : packageManager.getInstallerPackageName(context.getPackageName());
    } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
      return null;
    }
    if (installer == null
        || (allowedStores != null && Arrays.asList(allowedStores).contains(installer))) {
      return null;
    }
    try {
      ApplicationInfo info = packageManager.getApplicationInfo(installer, 0);
      return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? null : installer;
    } catch (PackageManager.NameNotFoundException e) {
      return installer;
    }
  }

  /**
   * Posts the data to the endpoint and returns the response body; an empty array when there is
   * no endpoint or the request fails.
   *
   * @param header a further header, as "name: value"
   * @param caPath a PEM bundle of the certificates that the endpoint's chain must lead to
   */
  public byte[] post(String data, String url, String auth, String header, String caPath) {
    if (url == null || url.isEmpty()) {
      return new byte[0];
    }
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      if (connection instanceof HttpsURLConnection && caPath != null) {
        ((HttpsURLConnection) connection).setSSLSocketFactory(trusting(caPath).getSocketFactory());
      }
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json");
      if (auth != null) {
        connection.setRequestProperty("Authorization", auth);
      }
      if (header != null && header.indexOf(':') > 0) {
        int colon = header.indexOf(':');
        connection.setRequestProperty(header.substring(0, colon).trim(),
            header.substring(colon + 1).trim());
      }
      try (OutputStream out = connection.getOutputStream()) {
        out.write(data.getBytes(StandardCharsets.UTF_8));
      }
      try (InputStream in = connection.getResponseCode() < 400
          ? connection.getInputStream()
          : connection.getErrorStream()) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while (in != null && (read = in.read(buffer)) > 0) {
          body.write(buffer, 0, read);
        }
        return body.toByteArray();
      }
    } catch (Exception e) {
      return new byte[0];
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  private static SSLContext trusting(String caPath) throws Exception {
    KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
    trusted.load(null, null);
    try (InputStream in = new FileInputStream(caPath)) {
      int index = 0;
      for (Certificate certificate : CertificateFactory.getInstance("X.509")
          .generateCertificates(in)) {
        trusted.setCertificateEntry("ca" + index++, certificate);
      }
    }
    TrustManagerFactory factory =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init(trusted);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(null, factory.getTrustManagers(), null);
    return context;
  }

  private static Signature[] signatures(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        PackageInfo info = packageManager.getPackageInfo(
            context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
        if (info.signingInfo == null) {
          return new Signature[0];
        }
        Signature[] signers = info.signingInfo.hasMultipleSigners()
            ? info.signingInfo.getApkContentsSigners()
            : info.signingInfo.getSigningCertificateHistory();
        return signers == null ? new Signature[0] : signers;
      }
      Signature[] signers = packageManager.getPackageInfo(
          context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
      return signers == null ? new Signature[0] : signers;
    } catch (PackageManager.NameNotFoundException e) {
      return new Signature[0];
    }
  }

  private static String sha256Base64(byte[] data) {
    try {
      return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(data), Base64.NO_WRAP);
    } catch (Exception e) {
      return null;
    }
  }

  private static List<String> readLines(String path) {
    try {
      return Files.readAllLines(Paths.get(path));
    } catch (Exception e) {
      return Arrays.asList();
    }
  }
}
