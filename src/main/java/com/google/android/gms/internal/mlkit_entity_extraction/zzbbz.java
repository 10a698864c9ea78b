/*
 * The continuation used by zzbcg.zzb. It receives the file group looked up by model identifier and
 * turns it into the task result. The group is passed through only when its state's ordinal is 1. A
 * missing group, ordinals 0, 2 or 3, or any other ordinal resolve the task to null rather than
 * failing it, so callers must null-check. It also reads the stopwatch created by the caller.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.TimeUnit;

import com.google.mlkit.common.model.RemoteModel;

public final class zzbbz implements SuccessContinuation {
    public final zzbcg zza;
    public final RemoteModel zzb;
    public final zzafv zzc;

    public zzbbz(zzbcg modelManager, RemoteModel model, zzafv stopwatch) {
        this.zza = modelManager;
        this.zzb = model;
        this.zzc = stopwatch;
    }

    @Override
    public final Task then(Object obj) {
        zzy fileGroup = (zzy) obj;
        Log.i("MddModelManager", "getDownloadedFilesForModel(): started");
        Log.i("MddModelManager", "getDownloadedFilesForModel(): acquired result.");
        // The null check must come first, because calling fileGroup.zzf() on null would throw a
        // NullPointerException before the empty case below is logged.
        if (fileGroup != null) {
            zzafa.zzh(fileGroup.zzf());
        }
        this.zzc.zza(TimeUnit.MILLISECONDS);
        Task forResult;
        if (fileGroup == null) {
            Log.e("MddModelManager", "getDownloadedFilesForModel(): Resulting file group empty.");
            forResult = Tasks.forResult(null);
        } else {
            // The ordinal is taken from the state's enum, so reordering that enum changes which
            // states count as ready.
            switch (fileGroup.zzf().ordinal()) {
                case 0:
                case 2:
                case 3:
                    StringBuilder stringBuilder = new StringBuilder(89);
                    stringBuilder.append("getDownloadedFilesForModel(): Resulting file not correctly downloaded. State: ");
                    stringBuilder.append(fileGroup.zzf().zza());
                    Log.e("MddModelManager", stringBuilder.toString());
                    forResult = Tasks.forResult(null);
                    break;
                case 1:
                    return Tasks.forResult(fileGroup);
                default:
                    forResult = Tasks.forResult(null);
                    break;
            }
        }
        return forResult;
    }
}
