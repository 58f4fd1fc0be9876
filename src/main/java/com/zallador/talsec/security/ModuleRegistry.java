/*
 * Builds every security check once at construction, sharing the same monitor, flag store and
 * result listener among those that take them, and exposes them individually or as one list.
 */
package com.zallador.talsec.security;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ModuleRegistry {

  public final RootDetectionCheck rootModule;
  public final InstallSourceCheck installSourceModule;
  public final NativeDebugCheck nativeDebugModule;
  public final SignatureVerifier signatureModule;
  public final BuildPropertyCheck emulatorModule;
  public final DebugCheck debugModule;
  public final PackageScanner overlayModule;
  public final ReflectiveCheck reflectiveModule;
  public final KeyPairVerifier keyPairModule;
  /**
   * Both start as null; the constructor always replaces screenLockModule, while
   * keyInvalidationModule stays null when no lock screen detector is available.
   */
  public ScreenLockCheck screenLockModule = null;
  public KeyInvalidationCheck keyInvalidationModule = null;

  public ModuleRegistry(Context context, BitFlagStore flagStore,
                        ThreatMonitor monitor,
                        SecurityContext securityContext,
                        SecurityConfigProvider config, ResultListener resultListener) {
    // Created before any module so its null result can decide below whether key invalidation is
    // checked at all.
    LockScreenDetector lockScreenDetector = LockScreenDetector.create(context);

    rootModule = new RootDetectionCheck(monitor, flagStore, resultListener);
    debugModule = new DebugCheck(monitor, flagStore, resultListener);
    emulatorModule = new BuildPropertyCheck(monitor, flagStore, resultListener);
    nativeDebugModule = new NativeDebugCheck(monitor, flagStore, resultListener);
    // Signature and install source checks also read the app info from the security context; the
    // signature check additionally gets the config provider.
    signatureModule = new SignatureVerifier(
            monitor, flagStore, resultListener,
            securityContext.getAppInfo(), config);
    installSourceModule = new InstallSourceCheck(
            monitor, flagStore, resultListener, securityContext.getAppInfo());
    // The overlay scanner receives only the monitor and context, neither the flag store nor the
    // listener.
    overlayModule = new PackageScanner(monitor, context);
    keyPairModule = new KeyPairVerifier(monitor,
            resultListener, context, securityContext.getSettings());
    screenLockModule = new ScreenLockCheck(context, flagStore, resultListener);
    reflectiveModule = new ReflectiveCheck(monitor, resultListener);

    // only created when a detector could be obtained
    if (lockScreenDetector != null) {
      keyInvalidationModule = new KeyInvalidationCheck(
              lockScreenDetector, flagStore, resultListener);
    }
  }

  public DebugCheck getDebugModule() {
    return debugModule;
  }

  /**
   * Returns a new list on each call, so callers may change it freely; the order is fixed as
   * written and keyInvalidationModule may appear as a null element, which callers must skip.
   */
  public List<SecurityCheck> getModules() {
    return new ArrayList<SecurityCheck>(Arrays.asList(
            signatureModule,
            debugModule,
            installSourceModule,
            emulatorModule,
            rootModule,
            nativeDebugModule,
            reflectiveModule,
            screenLockModule,
            keyInvalidationModule,
            keyPairModule,
            overlayModule
            ));
  }

  public NativeDebugCheck getNativeDebugModule() {
    return nativeDebugModule;
  }

  public ScreenLockCheck getScreenLockModule() {
    return screenLockModule;
  }

  public KeyInvalidationCheck getKeyInvalidationModule() {
    return keyInvalidationModule;
  }

  public PackageScanner getOverlayModule() {
    return overlayModule;
  }

  public RootDetectionCheck getRootModule() {
    return rootModule;
  }
}
