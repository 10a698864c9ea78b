// Stand-in for ML Kit's internal EntityExtractionModelRegister and its DownloadWorker
// (com.google.mlkit:entity-extraction is not served). Written from the project's callers only: the model
// manager schedules DownloadWorker with WorkManager; the worker runs the scheduled download through the
// manager's worker entry point.
package com.google.mlkit.nl.entityextraction.internal.downloading;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.internal.mlkit_entity_extraction.zzbcg;

public final class EntityExtractionModelRegister {

    private EntityExtractionModelRegister() {
    }

    public static class DownloadWorker extends Worker {

        public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            return zzbcg.zza(getApplicationContext(), getInputData());
        }
    }
}
