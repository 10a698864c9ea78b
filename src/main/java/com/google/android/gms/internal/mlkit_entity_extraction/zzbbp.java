/*
 * The last continuation in deleteDownloadedModel's chain. It receives the Boolean from re-adding
 * the model's file group, reads the shared stopwatch and logs success or failure. It returns
 * zzaot.zzh(null) in both cases instead of throwing.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import com.google.mlkit.common.model.RemoteModel;

public final class zzbbp implements zzanq {
    public final zzbcg zza;
    public final RemoteModel zzb;
    public final zzafv zzc;

    public zzbbp(zzbcg modelManager, RemoteModel model, zzafv stopwatch) {
        this.zza = modelManager;
        this.zzb = model;
        this.zzc = stopwatch;
    }

    @Override
    public final zzapd zza(Object obj) {
        this.zzc.zza(TimeUnit.MILLISECONDS);
        if (((Boolean) obj).booleanValue()) {
            Log.i("MddModelManager", "deleteDownloadedModel()->addFileGroup() succeeded");
        } else {
            Log.e("MddModelManager", "deleteDownloadedModel()->addFileGroup() failed");
        }
        return zzaot.zzh(null);
    }
}
