/*
 * Manages on-device entity-extraction models. On construction it builds the storage, a downloader
 * and a cached file-group manager, then starts a chain that requests file groups for every model
 * spec. It then offers download, delete, existence check and listing as Tasks. Every public
 * operation except the charging-download path chains its work onto the startup future zzb and then
 * calls the manager zze on the executor zzg. Downloads that need charging go through a WorkManager
 * worker, whose static entry point zza rebuilds its inputs from the worker data. Events and
 * elapsed times are sent to the logger zzi.
 */
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.nl.entityextraction.internal.downloading.EntityExtractionModelRegister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModel;

import com.google.mlkit.nl.entityextraction.EntityExtractionRemoteModel;

import registry.FileGroupKeyBuilder;
import registry.ModelEventLogger;

/**
 * Handles the downloading of models to device, and the deletion of models from device.
 */
@SuppressLint("RestrictedApi")
public class zzbcg {
    public static final int zzc;
    /**
     * Managers keyed by instance id, filled by zzn under the class lock. The constructor and the
     * worker entry point zza both use the id "mlkit_entity_extraction", so within one process they
     * share one manager.
     */
    @GuardedBy("MddModelManager.class")
    private static final HashMap zza = new HashMap();
    /**
     * Guards one-time setup. getAndSet lets only the first constructor call zzxn.zze, even when
     * several instances are built at the same time.
     */
    private static final AtomicBoolean zzd = new AtomicBoolean(false);
    private final Context zzf;
    private final zzes zze;
    /**
     * Wraps a cached thread pool. All continuations and listeners in this class are given this
     * executor.
     */
    private final zzape zzg;
    private final zzyb zzh;
    private final WorkManager zzj;
    /**
     * The startup future. deleteDownloadedModel, the non-charging download path,
     * getDownloadedModels, isModelDownloaded and zzb all chain on it.
     */
    @VisibleForTesting
    public final zzaoi zzb;
    private final FileGroupKeyBuilder zzk;
    private final zzbcf zzi;

    static {
        zzc = 0;
    }

    protected zzbcg(Context context, FileGroupKeyBuilder fileGroupKeyBuilder, zzbcf analyticsLogger, byte[] bytes) {
        if (!zzd.getAndSet(true)) {
            zzxn.zze(context);
        }
        this.zzf = context;
        this.zzk = fileGroupKeyBuilder;
        this.zzi = analyticsLogger;
        this.zzg = zzapk.zza(Executors.newCachedThreadPool());
        zzvm fileBackend = new zzvm(context);
        // zzh is built before zze because zzn takes it twice: directly as storage, and inside the
        // downloader built by zzp.
        this.zzh = zzo(context, fileBackend);
        this.zze = zzn(context, "mlkit_entity_extraction", fileBackend, this.zzh, zzp(this.zzg, this.zzh), this.zzg);
        this.zzj = WorkManager.getInstance(context);
        Log.i("MddModelManager", "Start initialization");
        // zzbbu runs on zzg and yields TRUE. zzbbk then requests every model spec's file group,
        // and the resulting future is what later operations chain on.
        zzapd initialization = zzaot.zzn(zzaoi.zzw(zzapk.zza(this.zzg).zza(new zzbbu(this))), new zzbbk(this), this.zzg);
        // zzbce only logs the outcome. It does not change zzb, and failures here are not surfaced
        // to callers.
        zzaot.zzq(initialization, new zzbce(this), zzapk.zzb());
        this.zzb = (zzaoi) initialization;
    }

    /**
     * The worker's entry point. It blocks with get() until the download ends. zzn reuses the
     * cached manager when this instance id was already seen in the process, so the backend,
     * storage and executor built here only take effect for a new id.
     */
    public static ListenableWorker.Result zza(Context context, Data data) {
        ListenableWorker.Result failure;
        String string = data.getString("mddInstanceId");
        zzvm fileBackend = new zzvm(context);
        zzyb fileStorage = zzo(context, fileBackend);
        zzape executor = zzapk.zza(Executors.newCachedThreadPool());
        zzes fileGroupManager = zzn(context, string, fileBackend, fileStorage, zzp(executor, fileStorage), executor);
        DownloadConditions.Builder builder = new DownloadConditions.Builder();
        zzbq downloadRequest = zzbr.zzj();
        // Only the Wi-Fi flag travels in the input data. Charging was already enforced by the work
        // constraint, so it is not added to these conditions.
        downloadRequest.zza(zzq((data.getBoolean("requiresWifi", false) ? builder.requireWifi() : builder).build()));
        downloadRequest.zzb(data.getString("fileGroupId"));
        try {
            // On an InterruptedException or ExecutionException this returns a failure result.
            // WorkManager then reports FAILED, and the zzbbi observer in download() turns that
            // into the "Scheduled download failed." error.
            fileGroupManager.zzb(downloadRequest.zze()).get();
            failure = ListenableWorker.Result.success();
        } catch (InterruptedException | ExecutionException e) {
            Log.e("MddModelManager", "Download worker future failed.", e);
            failure = ListenableWorker.Result.failure();
        }
        return failure;
    }

    /**
     * Returns the manager for an instance id and builds it only on first use. Later calls with the
     * same id get the first manager regardless of the storage, downloader or executor they pass.
     */
    private static synchronized zzes zzn(Context context, String str, zzvm fileBackend, zzyb fileStorage, zzaat fileDownloader, zzape executor) {
        zzes fileGroupManager;
        synchronized (zzbcg.class) {
            HashMap hashMap = zza;
            if (!hashMap.containsKey(str)) {
                zzeu builder = zzeu.zzb();
                builder.zzc(context);
                builder.zzh(zzafa.zzh(str));
                builder.zzk(zzafa.zzf());
                builder.zzd(executor);
                builder.zzj(fileDownloader);
                builder.zze(zzbcn.zzd(context, executor, fileStorage, zzafa.zzf(), zzafa.zzf(), zzafa.zzf()));
                builder.zzf(fileStorage);
                builder.zzi(fileBackend);
                builder.zzg(zzafa.zzh(zzfs.zza));
                hashMap.put(str, builder.zza());
            }
            fileGroupManager = (zzes) hashMap.get(str);
        }
        return fileGroupManager;
    }

    /**
     * Builds the storage from three single-element lists: zzyi's value for the context, a new
     * zzaac, and the given fileBackend. The constructor and zza each build their own.
     */
    private static zzyb zzo(Context context, zzvm fileBackend) {
        return new zzyb(zzahy.zzr(zzyi.zzd(context).zzb()), zzahy.zzr(new zzaac()), zzahy.zzr(fileBackend));
    }

    /**
     * Builds the downloader over the same executor and storage that zzn then gives the manager.
     */
    private static zzaat zzp(Executor executor, zzyb fileStorage) {
        zzaau builder = new zzaau();
        builder.zzc(executor);
        builder.zzd(fileStorage);
        builder.zzb(zzabr.zza());
        return builder.zza();
    }

    /**
     * Maps DownloadConditions to the value 1 when Wi-Fi is required and 2 otherwise. Charging is
     * not carried over, which is why download() handles it separately.
     */
    private static zzafa zzq(DownloadConditions downloadConditions) {
        zzbg builder = zzbj.zza();
        builder.zza(downloadConditions.isWifiRequired() ? 1 : 2);
        return zzafa.zzh((zzbj) builder.zzw());
    }

    /**
     * Builds the request keyed by FileGroupKeyBuilder.forName for one model name and passes it to
     * zze.zza. It is used by zzbbk once per registry entry, and deleteDownloadedModel builds the
     * same request again after removal.
     */
    final zzapd zzl(String str) {
        zzz request = zzaa.zza();
        request.zza(FileGroupKeyBuilder.forName(str));
        return this.zze.zza(request.zzb());
    }

    /**
     * After startup, four steps run on zzg in order. First the model's file group is removed. Then
     * the result is logged with the elapsed time and zze.zze() runs (logged as maintenance). Next
     * the same add-file-group request that zzl builds is sent. Finally zzbbp logs that add. A
     * false removal is logged but does not stop the chain.
     */
    public final Task deleteDownloadedModel(final RemoteModel model) {
        Log.i("MddModelManager", "deleteDownloadedModel()");
        final zzafv stopwatch = zzafv.zzb(zzaei.zza());
        // Throws ClassCastException before any work starts if the model is not an
        // EntityExtractionRemoteModel. The same cast appears in every public method here.
        final String name = ((EntityExtractionRemoteModel) model).getModelIdentifier();
        String str = "deleteDownloadedModel(): deleting ";
        String nameText = String.valueOf(name);
        Log.i("MddModelManager", nameText.length() != 0 ? str.concat(nameText) : new String("deleteDownloadedModel(): deleting "));
        return zzbdi.zza(zzaot.zzn(zzaot.zzn(zzaot.zzn(zzaot.zzn(this.zzb, initialized -> {
            zzft request = zzfu.zzd();
            request.zza(name);
            return this.zze.zzf(request.zzc());
        }, this.zzg), removed -> {
            Boolean success = (Boolean) removed;
            zzafa result = zzafa.zzg(success);
            long elapsed = stopwatch.zza(TimeUnit.MILLISECONDS);
            ((ModelEventLogger) this.zzi).logDeleted((EntityExtractionRemoteModel) model, result, elapsed);
            if (success.booleanValue()) {
                Log.i("MddModelManager", "deleteDownloadedModel()->removeFileGroup() succeeded, running maintenance()");
            } else {
                Log.e("MddModelManager", "deleteDownloadedModel()->removeFileGroup() failed");
            }
            return this.zze.zze();
        }, this.zzg), maintained -> {
            zzz request = zzaa.zza();
            request.zza(FileGroupKeyBuilder.forName(name));
            return this.zze.zza(request.zzb());
        }, this.zzg), new zzbbp(this, model, stopwatch), this.zzg)).addOnSuccessListener(this.zzg, new zzbbw(this, model, stopwatch));
    }

    /**
     * Each of the two paths below yields a task whose result is cast to zzy in the shared
     * continuation. The continuation logs the status and error codes, then either succeeds with
     * null or fails.
     */
    public final Task download(final RemoteModel model, @NonNull DownloadConditions downloadConditions) {
        final DownloadConditions downloadConditions2 = downloadConditions;
        ((ModelEventLogger) this.zzi).logDownloadStarted((EntityExtractionRemoteModel) model, downloadConditions2);
        final String valueOf = String.valueOf(model);
        StringBuilder stringBuilder = new StringBuilder(33);
        stringBuilder.append("download(): Download for model ");
        stringBuilder.append(valueOf);
        Log.i("MddModelManager", stringBuilder.toString());
        final zzafv stopwatch = zzafv.zzb(zzaei.zza());
        Task task;
        if (downloadConditions.isChargingRequired()) {
            // Charging-dependent downloads are deferred to WorkManager.
            Constraints constraints = new Constraints.Builder().setRequiresCharging(downloadConditions.isChargingRequired()).build();
            // These input keys must match what zza reads. mddInstanceId equals the constructor's
            // instance id so zzn hands the worker the same manager, and fileGroupId is the model
            // identifier.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(EntityExtractionModelRegister.DownloadWorker.class).setInputData(new Data.Builder().putString("mddInstanceId", "mlkit_entity_extraction").putBoolean("requiresWifi", downloadConditions.isWifiRequired()).putString("fileGroupId", ((EntityExtractionRemoteModel) model).getModelIdentifier()).build()).setConstraints(constraints).build();
            this.zzj.enqueue(request);
            // This source is completed only by the zzbbi observer: SUCCEEDED completes it, and
            // FAILED or CANCELLED fail it. Work that never reaches one of those states leaves it
            // pending.
            TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
            new Handler(this.zzf.getMainLooper()).post(new zzbbs(this.zzj.getWorkInfoByIdLiveData(request.getId()), taskCompletionSource));
            // Once the worker succeeds, the file group is looked up by identifier through zzc, so
            // this path hands the continuation the same kind of result as the direct path.
            task = taskCompletionSource.getTask().onSuccessTask(ignored -> {
                zzbx fileGroupRequest = zzby.zze();
                fileGroupRequest.zza(((EntityExtractionRemoteModel) model).getModelIdentifier());
                return zzbdi.zza(this.zze.zzc(fileGroupRequest.zzc()));
            });
        } else {
            // The direct path waits on zzb and then asks zze to download with conditions from zzq.
            // Charging is false on this path, so nothing is lost by zzq leaving it out.
            task = zzbdi.zza(zzaot.zzn(this.zzb, initialized -> {
                zzbq downloadRequest = zzbr.zzj();
                downloadRequest.zza(zzbcg.zzq(downloadConditions2));
                downloadRequest.zzb(((EntityExtractionRemoteModel) model).getModelIdentifier());
                return this.zze.zzb(downloadRequest.zze());
            }, this.zzg));
        }
        // Runs on zzg whether the task succeeded or failed, so logging happens on both outcomes.
        return task.continueWithTask(this.zzg, completed -> {
            Exception exception;
            zzy fileGroup;
            Log.i("MddModelManager", "download: complete");
            if (completed.isSuccessful()) {
                fileGroup = (zzy) completed.getResult();
                exception = null;
            } else {
                exception = completed.getException();
                fileGroup = null;
            }
            List arrayList = new ArrayList();
            // Walk the cause chain to the first download-specific failure.
            Throwable cause = exception;
            while (cause != null && !(cause instanceof zzbp) && !(cause instanceof zzab)) {
                cause = cause.getCause();
            }
            zzafa status;
            // Codes come from the first zzbp in the cause chain, or from each zzbp directly in a
            // zzab's list, skipping deeper nesting. For example, an exception wrapping a zzab that
            // holds two zzbp and one other throwable adds two codes.
            if (cause instanceof zzbp) {
                arrayList.add(Integer.valueOf(((zzbp) cause).zza().zza()));
            } else {
                if (cause instanceof zzab) {
                    List causes = ((zzab) cause).zza();
                    int size = causes.size();
                    for (int i = 0; i < size; i++) {
                        Throwable nested = (Throwable) causes.get(i);
                        if (nested instanceof zzbp) {
                            arrayList.add(Integer.valueOf(((zzbp) nested).zza().zza()));
                        }
                    }
                }
            }
            // A null group, which covers every failure and any success with a null result, is
            // logged with the status zzafa.zzf().
            if (fileGroup == null) {
                status = zzafa.zzf();
            } else {
                status = zzafa.zzh(fileGroup.zzf());
            }
            ((ModelEventLogger) this.zzi).logDownloadCompleted((EntityExtractionRemoteModel) model, downloadConditions, status, arrayList, stopwatch.zza(TimeUnit.MILLISECONDS));
            int stateCode;
            String message;
            if (fileGroup != null) {
                message = String.valueOf(fileGroup.zzf());
                StringBuilder statusBuilder = new StringBuilder(40);
                statusBuilder.append("download: returned with status ");
                statusBuilder.append(message);
                Log.i("MddModelManager", statusBuilder.toString());
                int ordinal = fileGroup.zzf().ordinal();
                // Ordinals 0, 2 and 3 throw an IllegalStateException carrying the state's zza()
                // code, which fails the returned task. Any other state falls through.
                if (ordinal == 0 || ordinal == 2 || ordinal == 3) {
                    message = "Download failed with status: ";
                    stateCode = fileGroup.zzf().zza();
                    StringBuilder failureBuilder = new StringBuilder(String.valueOf(message).length() + 11);
                    failureBuilder.append(message);
                    failureBuilder.append(stateCode);
                    throw new IllegalStateException(failureBuilder.toString());
                }
            }
            // With no exception the task succeeds with null, not with the file group.
            if (exception == null) {
                return Tasks.forResult(null);
            }
            String exceptionMessage = String.valueOf(exception.getLocalizedMessage());
            message = "download: failed with exception: ";
            Log.i("MddModelManager", exceptionMessage.length() != 0 ? message.concat(exceptionMessage) : new String(message));
            // Rethrows the original exception, so the returned task fails with it after the status
            // and codes have been logged.
            throw exception;
        });
    }

    /**
     * Lists file groups through zze.zzd with request flag zzb set to true. zzbbx, given the
     * stopwatch, turns that list into the result.
     */
    public final Task getDownloadedModels() {
        final zzafv stopwatch = zzafv.zzb(zzaei.zza());
        return zzbdi.zza(zzaot.zzn(this.zzb, initialized -> {
            zzbz request = zzca.zzg();
            request.zzb(true);
            return this.zze.zzd(request.zze());
        }, this.zzg)).onSuccessTask(this.zzg, new zzbbx(this, stopwatch));
    }

    /**
     * Resolves to true only when a group exists and its state is zzx.DOWNLOADED. A missing group
     * gives false rather than an error and is logged with status zzafa.zzf().
     */
    public final Task isModelDownloaded(final RemoteModel model) {
        Log.i("MddModelManager", "isModelDownloadedAndValid()");
        final zzafv stopwatch = zzafv.zzb(zzaei.zza());
        return zzbdi.zza(zzaot.zzn(this.zzb, initialized -> {
            zzbx request = zzby.zze();
            request.zza(((EntityExtractionRemoteModel) model).getModelIdentifier());
            return this.zze.zzc(request.zzc());
        }, this.zzg)).onSuccessTask(this.zzg, found -> {
            zzy fileGroup = (zzy) found;
            zzafa status = fileGroup == null ? zzafa.zzf() : zzafa.zzh(fileGroup.zzf());
            ((ModelEventLogger) this.zzi).logIsDownloaded((EntityExtractionRemoteModel) model, status, stopwatch.zza(TimeUnit.MILLISECONDS));
            return Tasks.forResult(Boolean.valueOf(fileGroup != null && fileGroup.zzf() == zzx.DOWNLOADED));
        });
    }

    /**
     * Uses the same lookup as isModelDownloaded, but zzbbz resolves to the file group itself when
     * its ordinal is 1, and to null otherwise.
     */
    public final Task zzb(RemoteModel model) {
        Log.i("MddModelManager", "getDownloadedFilesForModel()");
        zzafv stopwatch = zzafv.zzb(zzaei.zza());
        return zzbdi.zza(zzaot.zzn(this.zzb, initialized -> {
            zzbx request = zzby.zze();
            request.zza(((EntityExtractionRemoteModel) model).getModelIdentifier());
            return this.zze.zzc(request.zzc());
        }, this.zzg)).onSuccessTask(this.zzg, new zzbbz(this, model, stopwatch));
    }
}
