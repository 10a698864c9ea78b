// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: last step of getDownloadedModels: keeps the DOWNLOADED groups (zzbcd) as model records (zzbcb).
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class zzbbx implements SuccessContinuation {
    public final zzbcg zza;
    public final zzafv zzb;

    public zzbbx(zzbcg modelManager, zzafv stopwatch) {
        this.zza = modelManager;
        this.zzb = stopwatch;
    }

    @Override
    public final Task then(Object obj) {
        Set<Object> models = new HashSet<>();
        if (obj != null) {
            zzbcb toRecord = new zzbcb(this.zza);
            for (Object group : (List) obj) {
                if (zzbcd.zza.zza(group)) {
                    models.add(toRecord.zza(group));
                }
            }
        }
        long elapsed = this.zzb.zza(TimeUnit.MILLISECONDS);
        Log.i("MddModelManager", "getDownloadedModels(): " + models.size() + " model(s) in " + elapsed + " ms");
        return Tasks.forResult(models);
    }
}
