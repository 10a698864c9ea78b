// Stand-in for io.realm.RealmQuery (Realm Java 10.x), written from the app's callers: a query over the
// objects of one class of the in-memory realm, by class name (dynamic realm, no filters) or by model
// class (typed realm, optionally narrowed with in()).
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Lists the objects of one class, either by class name as DynamicRealmObjects over the stored
 * rows, or by model class as new objects built from the stored values under the store's lock.
 */
public class RealmQuery<E> {
    private final DynamicRealm realm;
    private final String className;
    private final Realm typedRealm;
    private final Class<E> clazz;
    private final List<Predicate<RealmStore.Row>> filters = new ArrayList<>();

    RealmQuery(DynamicRealm realm, String className) {
        this.realm = realm;
        this.className = className;
        this.typedRealm = null;
        this.clazz = null;
    }

    RealmQuery(Realm typedRealm, Class<E> clazz) {
        this.realm = typedRealm.dynamic();
        this.className = clazz.getSimpleName();
        this.typedRealm = typedRealm;
        this.clazz = clazz;
    }

    /** Keeps the objects whose String field equals one of the values. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        Set<String> set = new HashSet<>(Arrays.asList(values));
        filters.add(r -> set.contains(r.values.get(fieldName)));
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        if (typedRealm != null) return findAllTyped();
        // Filters added by in() are not applied on this dynamic path, unlike Realm, which filters
        // both kinds of query.
        RealmStore.ClassData d = realm.store().classes.get(className);
        if (d == null) throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        List<E> out = new ArrayList<>();
        for (RealmStore.Row r : d.rows) out.add((E) new DynamicRealmObject(realm, d, r));
        return new RealmResults<>(out);
    }

    private RealmResults<E> findAllTyped() {
        synchronized (typedRealm.lock()) {
            RealmStore.ClassData d = typedRealm.classData(clazz, false);
            List<E> out = new ArrayList<>();
            List<RealmStore.Row> rows = new ArrayList<>();
            if (d != null) {
                for (RealmStore.Row r : d.rows) {
                    if (r.deleted || !filters.stream().allMatch(f -> f.test(r))) continue;
                    rows.add(r);
                    out.add(typedRealm.materialize(clazz, r));
                }
            }
            return new RealmResults<>(out, () -> {
                realm.checkInTransaction();
                if (d == null) return false;
                boolean any = false;
                for (RealmStore.Row r : rows) {
                    if (d.rows.remove(r)) any = true;
                    r.deleted = true;
                }
                return any;
            });
        }
    }
}
