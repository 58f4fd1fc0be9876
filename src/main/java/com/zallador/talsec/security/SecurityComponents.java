/*
 * Builds one PersistentStorage and one CachedTokenStore from the same Context and exposes them
 * through getters. The final fields keep both references fixed after construction.
 */
package com.zallador.talsec.security;

import android.content.Context;

public class SecurityComponents {
    public final PersistentStorage primary;
    public final CachedTokenStore secondary;

    public SecurityComponents(Context context) {
        this.primary = new PersistentStorage(context);
        this.secondary = new CachedTokenStore(context);
    }

    public CachedTokenStore getSecondary() {
        return this.secondary;
    }

    public PersistentStorage getPrimary() {
        return this.primary;
    }
}
