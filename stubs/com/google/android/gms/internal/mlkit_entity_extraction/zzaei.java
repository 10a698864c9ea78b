// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a time source (shaded Guava Ticker): zza() is the system ticker.
package com.google.android.gms.internal.mlkit_entity_extraction;

public abstract class zzaei {
    private static final zzaei SYSTEM = new zzaei() {
        @Override
        public long read() {
            return System.nanoTime();
        }
    };

    /** Nanoseconds from an arbitrary fixed point. */
    public abstract long read();

    public static zzaei zza() {
        return SYSTEM;
    }
}
