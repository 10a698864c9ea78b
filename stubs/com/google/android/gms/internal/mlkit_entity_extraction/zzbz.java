// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: the builder of a get-file-groups-by-filter request; zzb(true) asks for every group.
package com.google.android.gms.internal.mlkit_entity_extraction;

public final class zzbz {
    private boolean includeAllGroups;

    zzbz() {
    }

    public zzbz zzb(boolean includeAllGroups) {
        this.includeAllGroups = includeAllGroups;
        return this;
    }

    public zzca zze() {
        return new zzca(includeAllGroups);
    }
}
