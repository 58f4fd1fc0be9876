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
        } catch (KeyManagerException e) {
            return null;
        }
    }

    @Override
    public void run() {
        this.registry.certificateCheck.runCheck(this.context);
        this.registry.scheduledCheckModule.runCheck(this.context);
        this.registry.debuggingCheckModule.evaluate(this.context);
        if (this.registry.optionalModule != null) {
            this.registry.optionalModule.runChecks();
        }

        if (this.report != null) {
            this.registry.systemCheck.runChecks();
            if (this.registry.optionalModule != null) {
                this.registry.optionalModule.report(this.report);
                this.registry.optionalModule.dispatch(this.report);
            }
        }
    }
}
