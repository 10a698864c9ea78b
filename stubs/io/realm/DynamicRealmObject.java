// Stand-in for io.realm.DynamicRealmObject (Realm Java 10.x), written from the app's migration: reads
// and writes one stored object of the in-memory realm by field name.
package io.realm;

import java.util.Date;

/**
 * Wraps one stored row of a class and reads or writes its values by field name. Each access first
 * checks that the row is not deleted and the realm is open. Writes check that a transaction is
 * running, and set converts numbers and strings to the field's stored type.
 */
public class DynamicRealmObject {
    private final DynamicRealm realm;
    private final RealmStore.ClassData cls;
    private final RealmStore.Row row;

    DynamicRealmObject(DynamicRealm realm, RealmStore.ClassData cls, RealmStore.Row row) {
        this.realm = realm;
        this.cls = cls;
        this.row = row;
    }

    public boolean isValid() { return !row.deleted && !realm.isClosed(); }

    public String getType() { return cls.name; }

    private RealmStore.FieldData field(String name) {
        if (!isValid()) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        RealmStore.FieldData f = cls.fields.get(name);
        if (f == null) throw new IllegalArgumentException("Illegal Argument: Field not found: " + name);
        return f;
    }

    private Object value(String name, Class<?>... types) {
        RealmStore.FieldData f = field(name);
        boolean ok = false;
        for (Class<?> t : types) ok |= f.kind == RealmStore.Kind.VALUE && f.type == t;
        if (!ok) throw new IllegalArgumentException("Field '" + name + "' is not of the requested type");
        return row.values.get(name);
    }

    private Object nonNull(String name, Object v) {
        if (v == null) throw new IllegalStateException("Field '" + name + "' is null");
        return v;
    }

    public String getString(String fieldName) {
        return (String) value(fieldName, String.class);
    }

    public int getInt(String fieldName) {
        return ((Number) nonNull(fieldName, value(fieldName, Integer.class, Long.class, Short.class, Byte.class))).intValue();
    }

    public boolean getBoolean(String fieldName) {
        return (Boolean) nonNull(fieldName, value(fieldName, Boolean.class));
    }

    /** Sets a value field, converting numbers to the field's type; null only for nullable fields. */
    public void set(String fieldName, Object value) {
        realm.checkInTransaction();
        RealmStore.FieldData f = field(fieldName);
        if (f.kind != RealmStore.Kind.VALUE) throw new IllegalArgumentException("Field '" + fieldName + "' is a link; only value fields can be set here");
        if (value == null) {
            if (f.required) throw new IllegalArgumentException("Field '" + fieldName + "' is required and cannot be set to null");
            row.values.put(fieldName, null);
            return;
        }
        Object v = value;
        if (value instanceof Number && Number.class.isAssignableFrom(f.type)) {
            Number n = (Number) value;
            if (f.type == Double.class) v = n.doubleValue();
            else if (f.type == Float.class) v = n.floatValue();
            else v = n.longValue();
        } else if (value instanceof String && f.type != String.class) {
            String s = (String) value;
            if (f.type == Boolean.class) v = Boolean.parseBoolean(s);
            else if (f.type == Double.class || f.type == Float.class) v = Double.parseDouble(s);
            else if (f.type == Date.class) throw new IllegalArgumentException("Field '" + fieldName + "' is a Date and cannot be set from a String");
            else v = Long.parseLong(s);
        } else if (!f.type.isInstance(value)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot hold a " + value.getClass().getName());
        }
        if (f.type == Integer.class || f.type == Short.class || f.type == Byte.class) v = ((Number) v).longValue();
        row.values.put(fieldName, v);
    }

    public void setBoolean(String fieldName, boolean value) {
        value(fieldName, Boolean.class);
        set(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        value(fieldName, Integer.class, Long.class, Short.class, Byte.class);
        set(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        value(fieldName, String.class);
        set(fieldName, value);
    }

    /** Removes the object, and every link to it from other stored objects. */
    public void deleteFromRealm() {
        realm.checkInTransaction();
        if (!isValid()) throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        cls.rows.remove(row);
        row.deleted = true;
        for (RealmStore.ClassData c : realm.store().classes.values()) {
            for (java.util.Map.Entry<String, RealmStore.FieldData> f : c.fields.entrySet()) {
                if (f.getValue().target != cls) continue;
                for (RealmStore.Row r : c.rows) {
                    Object v = r.values.get(f.getKey());
                    if (v == row) r.values.put(f.getKey(), null);
                    else if (v instanceof java.util.List) ((java.util.List<?>) v).removeIf(o -> o == row);
                }
            }
        }
    }

    @Override
    public String toString() {
        return cls.name + row.values;
    }
}
