// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: maps the file-group registration results to one flag: true only if every group was added.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.List;

public final class zzbbv implements zzaes {
    public static final zzbbv zza = new zzbbv();

    private zzbbv() {
    }

    @Override
    public final Object zza(Object obj) {
        for (Object added : (List) obj) {
            if (!Boolean.TRUE.equals(added)) {
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }
}
