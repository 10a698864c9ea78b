// Stand-in for io.realm.RealmQuery (Realm Java 10.x), written from the app's migration: a query over
// all objects of one class of the in-memory realm (no filters are used by the callers).
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private final DynamicRealm realm;
    private final String className;

    RealmQuery(DynamicRealm realm, String className) {
        this.realm = realm;
        this.className = className;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmStore.ClassData d = realm.store().classes.get(className);
        if (d == null) throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        List<E> out = new ArrayList<>();
        for (RealmStore.Row r : d.rows) out.add((E) new DynamicRealmObject(realm, d, r));
        return new RealmResults<>(out);
    }
}
