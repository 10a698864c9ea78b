// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the task scheduler MobileDataDownload uses for background work: zzd(...) creates it.
package com.google.android.gms.internal.mlkit_entity_extraction;

import android.content.Context;

import java.util.concurrent.Executor;

public final class zzbcn {
    final Context context;
    final Executor executor;
    final zzyb fileStorage;

    private zzbcn(Context context, Executor executor, zzyb fileStorage) {
        this.context = context;
        this.executor = executor;
        this.fileStorage = fileStorage;
    }

    public static zzbcn zzd(Context context, zzape executor, zzyb fileStorage, zzafa first,
            zzafa second, zzafa third) {
        return new zzbcn(context, executor, fileStorage);
    }
}
