// Stand-in for io.realm.RealmResults (Realm Java 10.x): the objects a query found, as a snapshot list.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> items;
    private final BooleanSupplier deleter;

    RealmResults(List<E> items) { this(items, null); }

    RealmResults(List<E> items, BooleanSupplier deleter) {
        this.items = new ArrayList<>(items);
        this.deleter = deleter;
    }

    @Override public E get(int location) { return items.get(location); }

    @Override public int size() { return items.size(); }

    /** Deletes the found objects from the realm (inside a write transaction); true if any was deleted. */
    public boolean deleteAllFromRealm() {
        if (deleter == null) throw new UnsupportedOperationException("Only results of a typed query can be deleted here");
        boolean deleted = deleter.getAsBoolean();
        items.clear();
        return deleted;
    }
}
