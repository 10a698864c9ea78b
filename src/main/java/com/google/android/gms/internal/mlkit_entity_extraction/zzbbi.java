package com.google.android.gms.internal.mlkit_entity_extraction;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.mlkit.common.MlKitException;

/**
 * Bridges a WorkManager work-info stream to a task. Only SUCCEEDED sets a result and only FAILED
 * or CANCELLED sets an error; every other state leaves the task waiting for a later update.
 */
public final class zzbbi implements Observer {
    public final TaskCompletionSource zza;

    public zzbbi(TaskCompletionSource taskCompletionSource) {
        this.zza = taskCompletionSource;
    }

    @Override
    public final void onChanged(Object obj) {
        TaskCompletionSource taskCompletionSource = this.zza;
        WorkInfo workInfo = (WorkInfo) obj;
        int ignored = zzbcg.zzc;
        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
            taskCompletionSource.setResult(null);
        } else if (workInfo.getState() == WorkInfo.State.FAILED) {
            taskCompletionSource.setException(new MlKitException("Scheduled download failed.", 2));
        } else if (workInfo.getState() == WorkInfo.State.CANCELLED) {
            taskCompletionSource.setException(
                    new MlKitException("Scheduled download cancelled.", MlKitException.CANCELLED));
        }
    }
}
