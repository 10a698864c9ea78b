// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the builder of a remove-file-group request (RemoveFileGroupRequest.Builder).
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzft {
    private String groupName;

    zzft() {
    }

    public zzft zza(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public zzfu zzc() {
        if (groupName == null) {
            throw new IllegalStateException("group name not set");
        }
        return new zzfu(groupName);
    }
}
