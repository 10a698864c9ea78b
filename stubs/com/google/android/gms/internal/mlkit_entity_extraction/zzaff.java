// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a predicate (shaded Guava Predicate).
package com.google.android.gms.internal.mlkit_entity_extraction;

public interface zzaff {
    boolean zza(Object input);
}
