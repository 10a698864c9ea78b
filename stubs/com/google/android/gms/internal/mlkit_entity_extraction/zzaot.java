// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: future helpers (shaded Guava Futures), backed by Guava.
package com.google.android.gms.internal.mlkit_entity_extraction;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class zzaot {
    private zzaot() {
    }

    /** An already completed future (immediateFuture). */
    public static zzapd zzh(Object value) {
        return new zzaoi<>(Futures.immediateFuture(value));
    }

    /** Chains an async step after a future (transformAsync). */
    @SuppressWarnings("unchecked")
    public static zzaoi zzn(zzapd input, zzanq function, Executor executor) {
        ListenableFuture<Object> source = input;
        return new zzaoi<>(Futures.transformAsync(source, value -> {
            zzapd next = function.zza(value);
            return next == null ? Futures.immediateFuture(null) : (ListenableFuture<Object>) next;
        }, executor));
    }

    /** Calls back when the future completes (addCallback). */
    @SuppressWarnings("unchecked")
    public static void zzq(zzapd future, zzaon callback, Executor executor) {
        Futures.addCallback((ListenableFuture<Object>) future, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.zzb(result);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.zza(t);
            }
        }, executor);
    }

    /** A future of all the futures' results in order; fails if any fails (allAsList). */
    @SuppressWarnings("unchecked")
    public static zzaoi zzb(Iterable futures) {
        List<ListenableFuture<Object>> list = new ArrayList<>();
        for (Object future : futures) {
            list.add((ListenableFuture<Object>) future);
        }
        return new zzaoi<>(Futures.allAsList(list));
    }
}
