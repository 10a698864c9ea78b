/*
 * The success listener attached last in deleteDownloadedModel. It runs on the manager's executor
 * after the whole delete chain succeeds, reads the shared stopwatch and logs completion. It is not
 * called when the chain fails.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.TimeUnit;

import com.google.mlkit.common.model.RemoteModel;

public final class zzbbw implements OnSuccessListener {
    public final zzbcg zza;
    public final RemoteModel zzb;
    public final zzafv zzc;

    public zzbbw(zzbcg modelManager, RemoteModel model, zzafv stopwatch) {
        this.zza = modelManager;
        this.zzb = model;
        this.zzc = stopwatch;
    }

    @Override
    public final void onSuccess(Object obj) {
        this.zzc.zza(TimeUnit.MILLISECONDS);
        Log.i("MddModelManager", "deleteDownloadedModel()->maintenance() completed");
    }
}
