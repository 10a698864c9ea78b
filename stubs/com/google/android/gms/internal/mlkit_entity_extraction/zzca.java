// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: a get-file-groups-by-filter request (MobileDataDownload GetFileGroupsByFilterRequest); zzg() starts a builder.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzca {
    final boolean includeAllGroups;

    zzca(boolean includeAllGroups) {
        this.includeAllGroups = includeAllGroups;
    }

    public static zzbz zzg() {
        return new zzbz();
    }
}
