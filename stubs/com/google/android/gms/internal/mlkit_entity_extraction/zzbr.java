// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a download-file-group request (MobileDataDownload DownloadFileGroupRequest); zzj() starts a builder.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzbr {
    final String groupName;
    final zzafa downloadConditions;

    zzbr(String groupName, zzafa downloadConditions) {
        this.groupName = groupName;
        this.downloadConditions = downloadConditions;
    }

    public static zzbq zzj() {
        return new zzbq();
    }
}
