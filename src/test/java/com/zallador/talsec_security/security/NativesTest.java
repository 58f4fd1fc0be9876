/*
 * Tests the single-purpose checks in Natives directly, without starting the library: the package
 * name against an allowed list, the signing certificate hash against expected ones, the installer
 * against allowed stores or a system app, and whether any listed APK path exists. In these tests
 * each check gives null or false when it passes and the offending value otherwise.
 * TalsecTestSupport provides the signed package and reset state, and install adds an installer
 * package with chosen flags to Robolectric's package manager.
 */
package com.zallador.talsec_security.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Pair;

import com.zallador.talsec.security.TalsecTestSupport;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativesTest {
  /**
   * Gives the APK test a real file on disk, removed after each test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final TalsecTestSupport app = new TalsecTestSupport();
  private final Context context = app.context;

  @Test
  public void packageNamePassesOnlyWhenAllowed() {
    String name = context.getPackageName();
    assertNull(Natives.INSTANCE.findUnexpectedPackageName(context, new String[] {"other.app", name}));
    // A list without the app's own name, or no list at all, returns that own name as the
    // unexpected one.
    assertEquals(name, Natives.INSTANCE.findUnexpectedPackageName(context, new String[] {"other.app"}));
    assertEquals(name, Natives.INSTANCE.findUnexpectedPackageName(context, null));
  }

  @Test
  public void signingCertificatePassesOnlyWithAnExpectedHash() throws Exception {
    String hash = TalsecTestSupport.signatureHash();
    assertNull(Natives.INSTANCE.findUnexpectedSignature(context, new String[] {"b3RoZXI=", hash}));

    // On a mismatch the pair's first value is the hash actually computed from the installed
    // certificate.
    Pair<String, String> mismatch = Natives.INSTANCE.findUnexpectedSignature(context, new String[] {"b3RoZXI="});
    assertEquals(hash, mismatch.first);

    // With signingInfo removed there is no certificate to hash, so first is null even though the
    // expected hash is listed.
    shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
        .signingInfo = null;
    Pair<String, String> unsigned = Natives.INSTANCE.findUnexpectedSignature(context, new String[] {hash});
    assertNull(unsigned.first);
  }

  @Test
  public void installerPassesWhenUnknownAllowedOrASystemApp() {
    String name = context.getPackageName();
    // With no install source set, the check passes even with an empty allowed list.
    assertNull("no installer recorded", Natives.INSTANCE.findUntrustedInstaller(context, new String[0]));

    shadowOf(context.getPackageManager()).setInstallSourceInfo(name, "store.app", "store.app");
    assertEquals("not installed here", "store.app", Natives.INSTANCE.findUntrustedInstaller(context, new String[0]));
    assertNull("an allowed store", Natives.INSTANCE.findUntrustedInstaller(context, new String[] {"store.app"}));

    // Once a package with the installer's name exists, its ApplicationInfo flags decide: a user
    // app is reported and one with FLAG_SYSTEM passes, here with no allowed list.
    install("store.app", 0);
    assertEquals("a user app", "store.app", Natives.INSTANCE.findUntrustedInstaller(context, null));
    install("store.app", ApplicationInfo.FLAG_SYSTEM);
    assertNull("a system app", Natives.INSTANCE.findUntrustedInstaller(context, null));
  }

  @Test
  public void apkCheckFindsOnlyPresentFiles() throws Exception {
    File apk = folder.newFile("base.apk");
    assertFalse(Natives.INSTANCE.hasAnyApk(new String[] {apk.getPath() + ".missing"}));
    // An empty path earlier in the list does not stop a later existing file from counting.
    assertTrue(Natives.INSTANCE.hasAnyApk(new String[] {"", apk.getPath()}));
  }

  /**
   * Builds a minimal package whose only meaningful setting is its ApplicationInfo flags.
   */
  private void install(String packageName, int flags) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.flags = flags;
    shadowOf(context.getPackageManager()).installPackage(info);
  }
}
