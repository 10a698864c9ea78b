// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the builder of the file downloader: zzc executor, zzd storage, zzb URL engine, zza builds.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.concurrent.Executor;

public final class zzaau {
    private Executor executor;
    private zzyb fileStorage;
    private zzabr urlEngine;

    public zzaau() {
    }

    public zzaau zzc(Executor executor) {
        this.executor = executor;
        return this;
    }

    public zzaau zzd(zzyb fileStorage) {
        this.fileStorage = fileStorage;
        return this;
    }

    public zzaau zzb(zzabr urlEngine) {
        this.urlEngine = urlEngine;
        return this;
    }

    public zzaat zza() {
        if (executor == null || fileStorage == null) {
            throw new IllegalStateException("executor and file storage are required");
        }
        return new zzaat(executor, fileStorage, urlEngine == null ? zzabr.zza() : urlEngine);
    }
}
