// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the builder of MobileDataDownload (MobileDataDownloadBuilder): zzb() starts it, zza() builds.
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.content.Context;

public final class zzeu {
    Context context;
    zzafa instanceId = zzafa.zzf();
    zzafa configurationOverride = zzafa.zzf();
    zzape executor;
    zzaat fileDownloader;
    zzbcn taskScheduler;
    zzyb fileStorage;
    zzvm fileBackend;
    zzafa flags = zzafa.zzf();

    private zzeu() {
    }

    public static zzeu zzb() {
        return new zzeu();
    }

    public zzeu zzc(Context context) {
        this.context = context;
        return this;
    }

    public zzeu zzh(zzafa instanceId) {
        this.instanceId = instanceId;
        return this;
    }

    public zzeu zzk(zzafa value) {
        this.configurationOverride = value;
        return this;
    }

    public zzeu zzd(zzape executor) {
        this.executor = executor;
        return this;
    }

    public zzeu zzj(zzaat fileDownloader) {
        this.fileDownloader = fileDownloader;
        return this;
    }

    public zzeu zze(zzbcn taskScheduler) {
        this.taskScheduler = taskScheduler;
        return this;
    }

    public zzeu zzf(zzyb fileStorage) {
        this.fileStorage = fileStorage;
        return this;
    }

    public zzeu zzi(zzvm fileBackend) {
        this.fileBackend = fileBackend;
        return this;
    }

    public zzeu zzg(zzafa flags) {
        this.flags = flags;
        return this;
    }

    public zzes zza() {
        if (context == null || executor == null) {
            throw new IllegalStateException("context and executor are required");
        }
        return new zzes(this);
    }
}
