// Stand-in for io.realm.RealmModel (Realm Java 10.x): marks a class whose objects a typed Realm stores.
package io.realm;

public interface RealmModel {
}
