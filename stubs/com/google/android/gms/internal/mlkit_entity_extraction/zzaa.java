// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: an add-file-group request (MobileDataDownload AddFileGroupRequest); zza() starts a builder.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzaa {
    final String groupName;

    zzaa(String groupName) {
        this.groupName = groupName;
    }

    public static zzz zza() {
        return new zzz();
    }
}
