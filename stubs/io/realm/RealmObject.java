// Stand-in for io.realm.RealmObject (Realm Java 10.x): base class of the app's typed realm models. The
// in-memory realm stores such an object's own fields (String, numbers, Boolean, Date) by name under the
// class's simple name.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
