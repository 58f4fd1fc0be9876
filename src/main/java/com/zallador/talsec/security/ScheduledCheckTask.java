package com.zallador.talsec.security;

import android.content.Context;

public final class ScheduledCheckTask implements Runnable {
    public final Context context;
    public final ModuleRegistry registry;
    public final SecureKeyHolder report;

    public ScheduledCheckTask(ModuleRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
        this.report = this.loadReport();
    }

    public final SecureKeyHolder loadReport() {
        try {
            SecureKeyHolder keyManager = KeyStoreManagerFactory.createKeyManager();
            return keyManager;
        } catch (KeyStorageException e) {
            return null;
        }
    }

    @Override
    public void run() {
        this.registry.certificateModule.runCheck(this.context);
        this.registry.signatureModule.runCheck(this.context);
        this.registry.storageModule.runDetection(this.context);
        if (this.registry.optionalModule != null) {
            this.registry.optionalModule.runDefaultCheck();
        }

        if (this.report != null) {
            this.registry.systemModule.checkScreenLock();
            if (this.registry.optionalModule != null) {
                this.registry.optionalModule.performCheck(this.report);
                this.registry.optionalModule.ensureCompleted(this.report);
            }
        }
    }
}
