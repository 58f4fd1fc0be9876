/*
 * Builds and holds the process-wide security engine. The constructor derives a flag store from the
 * components' primary storage and a security context from the config, then passes the store,
 * device id, context and config provider to SecurityEngine. getInstance creates the single
 * instance lazily with double-checked locking; stop, getFlags and onInputEvent forward to the
 * engine or the flag store.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.view.InputEvent;

import com.zallador.talsec_security.security.api.TalsecConfig;

import java.nio.ByteBuffer;

public final class TalsecSecurity {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile TalsecSecurity instance;

    public final SecurityEngine engine;
    public final FlagOffsets flagStore;

    public TalsecSecurity(Context context, TalsecConfig config) {
        SecurityComponents components = new SecurityComponents(context);
        // Built before the engine, which receives this store's BitFlagStore, so the checks write
        // into the same flags that getFlags returns.
        flagStore = new FlagOffsets(components.getPrimary());

        SecurityConfigProvider configProvider = SecurityConfigImpl.getInstance(config);
        SecurityContextImpl securityContext = SecurityContextImpl.create(
                components,
                config,
                context,
                configProvider.getAppIdentity()
        );

        engine = new SecurityEngine(
                context,
                flagStore.getFlagStore(),
                components.getPrimary().getDeviceId(),
                securityContext,
                configProvider
        );
    }

    /**
     * Context and config are used only by the call that creates the instance; later calls return
     * the existing one and ignore their arguments.
     */
    public static TalsecSecurity getInstance(Context context, TalsecConfig config) {
        if (instance == null) {
            synchronized (TalsecSecurity.class) {
                if (instance == null) {
                    instance = new TalsecSecurity(context, config);
                }
            }
        }
        return instance;
    }

    public void stop() {
        if (this.engine != null) {
            engine.cancelChecks();
        }
    }

    public ByteBuffer getFlags() {
        return flagStore.getFlags();
    }

    public boolean onInputEvent(InputEvent event) {
        return engine.onInputEvent(event);
    }
}
