// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: an async function (shaded Guava AsyncFunction).
package com.google.android.gms.internal.mlkit_entity_extraction;

public interface zzanq {
    zzapd zza(Object input) throws Exception;
}
