/*
 * Periodic job that reruns a fixed sequence of registry checks. The key holder is created once, at
 * construction. If KeyStorageException is thrown it stays null, and every run then skips the
 * screen-lock and key-invalidation steps that need it.
 */
package com.zallador.talsec.security;

import android.content.Context;

public final class ScheduledCheckTask implements Runnable {
    public final Context context;
    public final ModuleRegistry registry;
    public final SecureKeyHolder keyHolder;

    public ScheduledCheckTask(ModuleRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
        this.keyHolder = this.loadKeyHolder();
    }

    public final SecureKeyHolder loadKeyHolder() {
        try {
            SecureKeyHolder keyManager = KeyStoreManagerFactory.createKeyManager();
            return keyManager;
        } catch (KeyStorageException e) {
            return null;
        }
    }

    @Override
    public void run() {
        this.registry.debugModule.runCheck(this.context);
        this.registry.signatureModule.runCheck(this.context);
        this.registry.rootModule.runDetection(this.context);
        if (this.registry.keyInvalidationModule != null) {
            this.registry.keyInvalidationModule.runDefaultCheck();
        }

        if (this.keyHolder != null) {
            this.registry.screenLockModule.checkScreenLock();
            if (this.registry.keyInvalidationModule != null) {
                this.registry.keyInvalidationModule.performCheck(this.keyHolder);
                this.registry.keyInvalidationModule.ensureCompleted(this.keyHolder);
            }
        }
    }
}
