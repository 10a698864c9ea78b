// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a client file group (MobileDataDownload ClientFileGroup): zzh() its name, zzf() its state.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzy {
    private final String groupName;
    private final zzx status;

    zzy(String groupName, zzx status) {
        this.groupName = groupName;
        this.status = status;
    }

    public zzx zzf() {
        return status;
    }

    public String zzh() {
        return groupName;
    }

    @Override
    public String toString() {
        return "ClientFileGroup{" + groupName + ", " + status + "}";
    }
}
