// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the state of a client file group (MobileDataDownload ClientFileGroup.Status); zza() is its number.
package com.google.android.gms.internal.mlkit_entity_extraction;

public enum zzx {
    PENDING(0),
    DOWNLOADED(1),
    FAILED(2),
    PENDING_CUSTOM_VALIDATION(3);

    private final int number;

    zzx(int number) {
        this.number = number;
    }

    public int zza() {
        return number;
    }
}
