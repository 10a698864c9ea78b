// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the default URL engine of the file downloader: zza() returns it.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzabr {
    private static final zzabr DEFAULT = new zzabr();

    private zzabr() {
    }

    public static zzabr zza() {
        return DEFAULT;
    }
}
