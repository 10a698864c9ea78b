// Stand-in for io.realm.RealmSchema (Realm Java 10.x), written from the app's migration: the set of
// classes of the in-memory realm.
package io.realm;

import java.util.Map;

/**
 * Class lookups, creation, removal and renaming act directly on the in-memory RealmStore of the
 * realm this schema was made for. Each call builds a new RealmObjectSchema over the stored class
 * data, and every change first requires the realm to be in a write transaction.
 */
public class RealmSchema {
    private final DynamicRealm realm;

    RealmSchema(DynamicRealm realm) { this.realm = realm; }

    private RealmStore store() { return realm.store(); }

    /** The class's schema, or null when the realm has no such class. */
    public RealmObjectSchema get(String className) {
        RealmStore.ClassData d = store().classes.get(className);
        return d == null ? null : new RealmObjectSchema(realm, d);
    }

    public boolean contains(String className) {
        return store().classes.containsKey(className);
    }

    public RealmObjectSchema create(String className) {
        realm.checkInTransaction();
        // Only null and empty names are rejected here, unlike Realm, which also rejects class
        // names longer than its table-name limit.
        if (className == null || className.isEmpty()) throw new IllegalArgumentException("Null or empty class names are not allowed");
        if (contains(className)) throw new IllegalArgumentException("Class already exists: " + className);
        RealmStore.ClassData d = new RealmStore.ClassData(className);
        store().classes.put(className, d);
        return new RealmObjectSchema(realm, d);
    }

    /** Removes a class with its objects. Other classes must not link to it any more. */
    public void remove(String className) {
        realm.checkInTransaction();
        RealmStore.ClassData d = store().classes.get(className);
        if (d == null) throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        for (RealmStore.ClassData other : store().classes.values()) {
            if (other == d) continue;
            for (Map.Entry<String, RealmStore.FieldData> f : other.fields.entrySet()) {
                if (f.getValue().target == d) {
                    throw new IllegalStateException("Cannot remove class '" + className + "': field '" + other.name + "." + f.getKey() + "' links to it");
                }
            }
        }
        for (RealmStore.Row r : d.rows) r.deleted = true;
        store().classes.remove(className);
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        realm.checkInTransaction();
        RealmStore.ClassData d = store().classes.get(oldClassName);
        if (d == null) throw new IllegalArgumentException(oldClassName + " doesn't exist in this Realm.");
        if (contains(newClassName)) throw new IllegalArgumentException(oldClassName + " cannot be renamed because the new class already exists: " + newClassName);
        store().classes.remove(oldClassName);
        d.name = newClassName;
        store().classes.put(newClassName, d);
        return new RealmObjectSchema(realm, d);
    }
}
