// Stand-in for io.realm.FieldAttribute (Realm Java 10.x), written from the app's callers.
package io.realm;

/** Extra attributes of a field added through RealmObjectSchema.addField. */
public enum FieldAttribute {
    /** The field is the class's primary key: values must be unique. */
    PRIMARY_KEY,
    /** The field cannot hold null. */
    REQUIRED
}
