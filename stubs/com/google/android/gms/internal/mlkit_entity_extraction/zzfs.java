// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the flags MobileDataDownload runs with: zza is the default set.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzfs {
    public static final zzfs zza = new zzfs();

    private zzfs() {
    }
}
