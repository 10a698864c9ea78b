// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a listenable future (shaded Guava ListenableFuture).
package com.google.android.gms.internal.mlkit_entity_extraction;

import com.google.common.util.concurrent.ListenableFuture;

public interface zzapd<V> extends ListenableFuture<V> {
}
