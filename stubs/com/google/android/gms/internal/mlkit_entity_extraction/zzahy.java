// Stand-in for an ML Kit entity-extraction internal class (obfuscated in the com.google.mlkit:entity-extraction
// AAR, which is not served), written from the project's callers in this package only.
// Role: an immutable list (shaded Guava ImmutableList): zzr(x) = of(x).
package com.google.android.gms.internal.mlkit_entity_extraction;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class zzahy extends AbstractList {
    private final Object[] items;

    zzahy(Collection<?> items) {
        for (Object item : items) {
            if (item == null) {
                throw new NullPointerException("null element");
            }
        }
        this.items = items.toArray();
    }

    public static zzahy zzr(Object item) {
        List<Object> one = new ArrayList<>(1);
        one.add(item);
        return new zzahy(one);
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
