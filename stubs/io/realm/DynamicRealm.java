// Stand-in for io.realm.DynamicRealm (Realm Java 10.x), written from the app's migration: string-based
// access to an in-memory realm's schema and objects; writes happen inside a transaction.
package io.realm;

/**
 * Opens a realm by its file name and edits its classes and objects by name. beginTransaction keeps
 * a copy of the store, and cancelTransaction puts that copy back. migrateIfNeeded runs the
 * configuration's migration under the store's lock and sets the stored version only after the
 * migration returns.
 */
public class DynamicRealm {
    private final RealmConfiguration configuration;
    private RealmStore store;
    private RealmStore backup;
    private boolean closed;

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** Opens the realm as stored, without running any migration. */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        RealmStore s = RealmStore.open(configuration.getRealmFileName());
        synchronized (s) {
            if (s.version < 0) s.version = configuration.getSchemaVersion();
        }
        return new DynamicRealm(configuration, s);
    }

    RealmStore store() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        return store;
    }

    void checkInTransaction() {
        if (backup == null) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    public RealmConfiguration getConfiguration() { return configuration; }

    public long getVersion() { return store().version; }

    public RealmSchema getSchema() { return new RealmSchema(this); }

    public RealmQuery<DynamicRealmObject> where(String className) {
        store();
        return new RealmQuery<>(this, className);
    }

    public boolean isInTransaction() { return backup != null; }

    public void beginTransaction() {
        if (backup != null) throw new IllegalStateException("The Realm is already in a write transaction");
        backup = store().copy();
    }

    public void commitTransaction() {
        checkInTransaction();
        backup = null;
    }

    /** Drops every change made since beginTransaction. */
    public void cancelTransaction() {
        checkInTransaction();
        RealmStore.replace(configuration.getRealmFileName(), backup);
        store = backup;
        backup = null;
    }

    /** Adds an object of a class without a primary key; its fields start at their defaults. */
    public DynamicRealmObject createObject(String className) {
        return createObject(className, null, false);
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        return createObject(className, primaryKeyValue, true);
    }

    private DynamicRealmObject createObject(String className, Object pk, boolean withPk) {
        checkInTransaction();
        RealmStore.ClassData d = store().classes.get(className);
        if (d == null) throw new IllegalArgumentException("Class does not exist in the Realm: " + className);
        if (d.primaryKey != null && !withPk) throw new IllegalArgumentException("'" + className + "' has a primary key, use 'createObject(className, primaryKeyValue)' instead.");
        if (d.primaryKey == null && withPk) throw new IllegalArgumentException("'" + className + "' has no primary key");
        RealmStore.Row r = new RealmStore.Row();
        for (java.util.Map.Entry<String, RealmStore.FieldData> e : d.fields.entrySet()) {
            RealmStore.FieldData f = e.getValue();
            Object v = f.kind == RealmStore.Kind.LIST ? new java.util.ArrayList<RealmStore.Row>()
                    : (f.kind == RealmStore.Kind.VALUE && f.required) ? RealmStore.defaultValue(f.type) : null;
            r.values.put(e.getKey(), v);
        }
        d.rows.add(r);
        DynamicRealmObject o = new DynamicRealmObject(this, d, r);
        if (withPk) {
            for (RealmStore.Row other : d.rows) {
                if (other != r && java.util.Objects.equals(other.values.get(d.primaryKey), normalize(pk))) {
                    d.rows.remove(r);
                    throw new IllegalArgumentException("Primary key value already exists: " + pk);
                }
            }
            o.set(d.primaryKey, pk);
        }
        return o;
    }

    private static Object normalize(Object v) {
        return (v instanceof Integer || v instanceof Short || v instanceof Byte) ? ((Number) v).longValue() : v;
    }

    public boolean isClosed() { return closed; }

    public void close() {
        if (backup != null) cancelTransaction();
        closed = true;
    }

    /**
     * Brings the stored realm to the configured schema version: runs the configuration's migration
     * in one write transaction, which is dropped if the migration throws.
     */
    static void migrateIfNeeded(RealmConfiguration configuration) {
        RealmStore s = RealmStore.open(configuration.getRealmFileName());
        synchronized (s) {
            long target = configuration.getSchemaVersion();
            if (s.version < 0) { s.version = target; return; }
            if (s.version == target) return;
            if (s.version > target) {
                throw new IllegalArgumentException("Provided schema version " + target + " is less than last set version " + s.version + ".");
            }
            // Realm throws RealmMigrationNeededException when a migration is needed but none was
            // given; this stub throws IllegalStateException instead.
            if (configuration.getMigration() == null) {
                throw new IllegalStateException("Migration is required due to the schema version change from " + s.version + " to " + target + ", but no migration was provided.");
            }
            DynamicRealm realm = new DynamicRealm(configuration, s);
            realm.beginTransaction();
            try {
                configuration.getMigration().migrate(realm, s.version, target);
                s.version = target;
                realm.commitTransaction();
            } catch (RuntimeException e) {
                realm.cancelTransaction();
                throw e;
            } finally {
                realm.closed = true;
            }
        }
    }
}
