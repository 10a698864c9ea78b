// Stand-in for io.realm.Realm (Realm Java 10.x), written from the app's callers: an instance over the
// in-memory realm named by a configuration; opening it runs the configuration's migration when the
// stored schema version is older.
package io.realm;

public class Realm {
    private final DynamicRealm realm;

    private Realm(DynamicRealm realm) { this.realm = realm; }

    public static Realm getInstance(RealmConfiguration configuration) {
        DynamicRealm.migrateIfNeeded(configuration);
        return new Realm(DynamicRealm.getInstance(configuration));
    }

    public RealmConfiguration getConfiguration() { return realm.getConfiguration(); }

    public long getVersion() { return realm.getVersion(); }

    public boolean isClosed() { return realm.isClosed(); }

    public void close() { realm.close(); }
}
