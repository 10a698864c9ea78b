// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the builder of a download-file-group request (DownloadFileGroupRequest.Builder).
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzbq {
    private String groupName;
    private zzafa downloadConditions = zzafa.zzf();

    zzbq() {
    }

    /** Sets the optional download conditions (an optional of zzbj). */
    public zzbq zza(zzafa downloadConditions) {
        this.downloadConditions = downloadConditions;
        return this;
    }

    public zzbq zzb(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public zzbr zze() {
        if (groupName == null) {
            throw new IllegalStateException("group name not set");
        }
        return new zzbr(groupName, downloadConditions);
    }
}
