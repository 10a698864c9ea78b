// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a get-file-group request (MobileDataDownload GetFileGroupRequest); zze() starts a builder.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzby {
    final String groupName;

    zzby(String groupName) {
        this.groupName = groupName;
    }

    public static zzbx zze() {
        return new zzbx();
    }
}
