// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: list helpers (shaded Guava Lists): zzb(list, function) = transform.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.ArrayList;
import java.util.List;

public final class zzahb {
    private zzahb() {
    }

    /** The list with the function applied to each element, in order. */
    public static List zzb(List list, zzaes function) {
        List<Object> out = new ArrayList<>(list.size());
        for (Object item : list) {
            out.add(function.zza(item));
        }
        return out;
    }
}
