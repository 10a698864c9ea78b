// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a listening executor service (shaded Guava ListeningExecutorService).
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public interface zzape extends ExecutorService {
    /** Submits a task and returns its result as a listenable future. */
    <T> zzapd<T> zza(Callable<T> task);
}
