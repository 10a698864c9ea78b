// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a remove-file-group request (MobileDataDownload RemoveFileGroupRequest); zzd() starts a builder.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzfu {
    final String groupName;

    zzfu(String groupName) {
        this.groupName = groupName;
    }

    public static zzft zzd() {
        return new zzft();
    }
}
