package com.zallador.talsec.security;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ModuleRegistry {

  public final RootDetectionCheck storageModule;
  public final InstallSourceCheck installSourceModule;
  public final TimerCheck timerModule;
  public final SignatureVerifier signatureModule;
  public final BuildPropertyCheck deviceModule;
  public final DebugCheck certificateModule;
  public final PackageScanner sensorModule;
  public final ReflectiveCheck nativeModule;
  public final KeyPairVerifier keyModule;
  public ScreenLockCheck systemModule = null;
  public RootCheckTask optionalModule = null;

  public ModuleRegistry(Context context, BitFlagStore signingInfo,
                        ThreatMonitor handler,
                        SecurityContext infoStore,
                        SecurityConfigProvider configStore, ResultListener dataProvider) {
    LockScreenDetector lockScreenDetector = LockScreenDetector.create(context);

    storageModule = new RootDetectionCheck(handler, signingInfo, dataProvider);
    certificateModule = new DebugCheck(handler, signingInfo, dataProvider);
    deviceModule = new BuildPropertyCheck(handler, signingInfo, dataProvider);
    timerModule = new TimerCheck(handler, signingInfo, dataProvider);
    signatureModule = new SignatureVerifier(
            handler, signingInfo, dataProvider,
            infoStore.getAppInfo(), configStore);
    installSourceModule = new InstallSourceCheck(
            handler, signingInfo, dataProvider, infoStore.getAppInfo());
    sensorModule = new PackageScanner(handler, context);
    keyModule = new KeyPairVerifier(handler,
            dataProvider, context, infoStore.getSettings());
    systemModule = new ScreenLockCheck(context, signingInfo, dataProvider);
    nativeModule = new ReflectiveCheck(handler, dataProvider);

    // only created when a detector could be obtained
    if (lockScreenDetector != null) {
      optionalModule = new RootCheckTask(
              lockScreenDetector, signingInfo, dataProvider);
    }
  }

  public DebugCheck getCertificateModule() {
    return certificateModule;
  }

  public List<SecurityCheck> getModules() {
    return new ArrayList<SecurityCheck>(Arrays.asList(
            signatureModule,
            certificateModule,
            installSourceModule,
            deviceModule,
            storageModule,
            timerModule,
            nativeModule,
            systemModule,
            optionalModule,
            keyModule,
            sensorModule
            ));
  }

  public TimerCheck getTimerModule() {
    return timerModule;
  }

  public ScreenLockCheck getDebugModule() {
    return systemModule;
  }

  public RootCheckTask getHookModule() {
    return optionalModule;
  }

  public PackageScanner getSensorModule() {
    return sensorModule;
  }

  public RootDetectionCheck getStorageModule() {
    return storageModule;
  }
}
