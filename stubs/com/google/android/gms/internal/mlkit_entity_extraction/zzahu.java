// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: an immutable list builder (shaded Guava ImmutableList.Builder): zze = add, zzh = build.
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.ArrayList;
import java.util.List;

public final class zzahu {
    private final List<Object> items = new ArrayList<>();

    public zzahu() {
    }

    public zzahu zze(Object item) {
        if (item == null) {
            throw new NullPointerException("null element");
        }
        items.add(item);
        return this;
    }

    public zzahy zzh() {
        return new zzahy(items);
    }
}
