// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: turns a listenable future into a GMS Task: zza(future).
package com.google.android.gms.internal.mlkit_entity_extraction;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class zzbdi {
    private zzbdi() {
    }

    public static Task zza(final zzapd future) {
        final TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        future.addListener(() -> {
            try {
                source.setResult(future.get());
            } catch (ExecutionException e) {
                Throwable cause = e.getCause() == null ? e : e.getCause();
                source.setException(cause instanceof Exception ? (Exception) cause : new ExecutionException(cause));
            } catch (CancellationException e) {
                source.setException(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                source.setException(e);
            }
        }, MoreExecutors.directExecutor());
        return source.getTask();
    }
}
