// Part of the in-memory stand-in for Realm Java (io.realm): the data behind one named realm, its
// schema version, classes, fields and objects. Not a Realm API class (package-private).
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<String, Object> LOCKS = new HashMap<>();

    long version = -1;
    final LinkedHashMap<String, ClassData> classes = new LinkedHashMap<>();

    static synchronized RealmStore open(String name) {
        return STORES.computeIfAbsent(name, n -> new RealmStore());
    }

    /** One lock per realm name: write transactions of the typed API run one at a time, as in Realm. */
    static synchronized Object lock(String name) {
        return LOCKS.computeIfAbsent(name, n -> new Object());
    }

    static synchronized void replace(String name, RealmStore store) {
        STORES.put(name, store);
    }

    enum Kind { VALUE, OBJECT, LIST }

    static final class FieldData {
        final Kind kind;
        final Class<?> type;      // VALUE fields: the boxed value class
        final ClassData target;   // OBJECT and LIST fields: the linked class
        boolean required;

        FieldData(Kind kind, Class<?> type, ClassData target, boolean required) {
            this.kind = kind; this.type = type; this.target = target; this.required = required;
        }
    }

    static final class Row {
        final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        boolean deleted;
    }

    static final class ClassData {
        String name;
        final LinkedHashMap<String, FieldData> fields = new LinkedHashMap<>();
        String primaryKey;
        final List<Row> rows = new ArrayList<>();

        ClassData(String name) { this.name = name; }
    }

    /** Value a required field takes for existing objects, as Realm does. */
    static Object defaultValue(Class<?> type) {
        if (type == Boolean.class) return Boolean.FALSE;
        if (type == String.class) return "";
        if (type == Date.class) return new Date(0);
        if (type == byte[].class) return new byte[0];
        if (type == Float.class) return 0f;
        if (type == Double.class) return 0d;
        return 0L;
    }

    /** A deep copy, so a failed write can be dropped and the original kept. */
    RealmStore copy() {
        RealmStore c = new RealmStore();
        c.version = version;
        IdentityHashMap<ClassData, ClassData> cls = new IdentityHashMap<>();
        IdentityHashMap<Row, Row> rows = new IdentityHashMap<>();
        for (ClassData d : classes.values()) {
            ClassData n = new ClassData(d.name);
            n.primaryKey = d.primaryKey;
            cls.put(d, n);
            for (Row r : d.rows) { Row nr = new Row(); rows.put(r, nr); n.rows.add(nr); }
            c.classes.put(d.name, n);
        }
        for (ClassData d : classes.values()) {
            ClassData n = cls.get(d);
            for (Map.Entry<String, FieldData> e : d.fields.entrySet()) {
                FieldData f = e.getValue();
                n.fields.put(e.getKey(), new FieldData(f.kind, f.type, f.target == null ? null : cls.get(f.target), f.required));
            }
            for (Row r : d.rows) {
                Row nr = rows.get(r);
                for (Map.Entry<String, Object> e : r.values.entrySet()) {
                    Object v = e.getValue();
                    if (v instanceof Row) v = rows.get(v);
                    else if (v instanceof List) {
                        List<Row> l = new ArrayList<>();
                        for (Object o : (List<?>) v) l.add(rows.get(o));
                        v = l;
                    }
                    nr.values.put(e.getKey(), v);
                }
            }
        }
        return c;
    }
}
