// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the builder of an add-file-group request (AddFileGroupRequest.Builder).
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzz {
    private String groupName;

    zzz() {
    }

    /** Sets the file group to add, by its key. */
    public zzz zza(String fileGroupKey) {
        this.groupName = fileGroupKey;
        return this;
    }

    public zzaa zzb() {
        if (groupName == null) {
            throw new IllegalStateException("file group not set");
        }
        return new zzaa(groupName);
    }
}
