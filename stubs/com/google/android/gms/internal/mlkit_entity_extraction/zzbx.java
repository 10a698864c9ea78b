// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the builder of a get-file-group request (GetFileGroupRequest.Builder).
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzbx {
    private String groupName;

    zzbx() {
    }

    public zzbx zza(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public zzby zzc() {
        if (groupName == null) {
            throw new IllegalStateException("group name not set");
        }
        return new zzby(groupName);
    }
}
