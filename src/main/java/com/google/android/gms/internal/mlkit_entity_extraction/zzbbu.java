/*
 * The first startup step, submitted to the manager's executor. It always returns TRUE, so zzbbk
 * always goes on to registration.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.concurrent.Callable;

public final class zzbbu implements Callable {
    public final zzbcg zza;

    public zzbbu(zzbcg modelManager) {
        this.zza = modelManager;
    }

    @Override
    public final Object call() {
        return Boolean.TRUE;
    }
}
