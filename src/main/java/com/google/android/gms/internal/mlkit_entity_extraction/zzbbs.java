/*
 * Posted to the main looper by download(), because LiveData.observeForever must be called on the
 * main thread. It attaches a zzbbi to the work-info LiveData and removes it once the task
 * completes, so the observer does not outlive the download.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

import androidx.lifecycle.LiveData;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class zzbbs implements Runnable {
    public final LiveData zza;
    public final TaskCompletionSource zzb;

    public zzbbs(LiveData liveData, TaskCompletionSource taskCompletionSource) {
        this.zza = liveData;
        this.zzb = taskCompletionSource;
    }

    @Override
    public final void run() {
        int ignored = zzbcg.zzc;
        final zzbbi observer = new zzbbi(this.zzb);
        this.zza.observeForever(observer);
        this.zzb.getTask().addOnCompleteListener(task -> this.zza.removeObserver(observer));
    }
}
