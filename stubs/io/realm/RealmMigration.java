// Stand-in for io.realm.RealmMigration (Realm Java 10.x), written from the app's callers.
package io.realm;

/** Upgrades a stored realm from oldVersion to newVersion through its dynamic API. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
