// Stand-in for io.realm.RealmResults (Realm Java 10.x): the objects a query found, as a snapshot list.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> items;

    RealmResults(List<E> items) { this.items = new ArrayList<>(items); }

    @Override public E get(int location) { return items.get(location); }

    @Override public int size() { return items.size(); }
}
