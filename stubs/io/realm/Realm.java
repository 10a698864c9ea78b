// Stand-in for io.realm.Realm (Realm Java 10.x), written from the app's callers: an instance over the
// in-memory realm named by a configuration; opening it runs the configuration's migration when the
// stored schema version is older. Typed models (RealmModel classes) are stored field by field under
// their simple class name; the class enters the realm's schema with its first inserted object.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Realm {
    private final DynamicRealm realm;

    /** The work of one write transaction, run by executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static android.content.Context applicationContext;

    private Realm(DynamicRealm realm) { this.realm = realm; }

    /** Keeps the application context, as Realm does before any realm is opened. */
    public static synchronized void init(android.content.Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized android.content.Context getApplicationContext() { return applicationContext; }

    public static Realm getInstance(RealmConfiguration configuration) {
        DynamicRealm.migrateIfNeeded(configuration);
        return new Realm(DynamicRealm.getInstance(configuration));
    }

    public RealmConfiguration getConfiguration() { return realm.getConfiguration(); }

    public long getVersion() { return realm.getVersion(); }

    public boolean isClosed() { return realm.isClosed(); }

    public void close() { realm.close(); }

    Object lock() { return RealmStore.lock(realm.getConfiguration().getRealmFileName()); }

    DynamicRealm dynamic() { return realm; }

    /**
     * Runs the transaction as one write: committed when it returns, dropped when it throws. Writes
     * from other threads wait until it ends.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        synchronized (lock()) {
            realm.beginTransaction();
            try {
                transaction.execute(this);
                realm.commitTransaction();
            } catch (RuntimeException | Error e) {
                if (realm.isInTransaction()) realm.cancelTransaction();
                throw e;
            }
        }
    }

    /** Stores a copy of the object's fields as a new object of its class. */
    public void insert(RealmModel object) {
        if (object == null) throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        realm.checkInTransaction();
        RealmStore.ClassData d = classData(object.getClass(), true);
        RealmStore.Row r = new RealmStore.Row();
        try {
            for (Field f : modelFields(object.getClass())) {
                Object v = f.get(object);
                if (v instanceof Integer || v instanceof Short || v instanceof Byte) v = ((Number) v).longValue();
                r.values.put(f.getName(), v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        d.rows.add(r);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        realm.store();
        return new RealmQuery<>(this, clazz);
    }

    /** Unmanaged copies of the objects, usable after the realm is closed and on other threads. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        if (realmObjects == null) throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        List<E> out = new ArrayList<>();
        for (E e : realmObjects) out.add(e);
        return out;
    }

    /** The stored class of a model; null for a class never stored unless create is set. */
    RealmStore.ClassData classData(Class<?> clazz, boolean create) {
        Map<String, RealmStore.ClassData> classes = realm.store().classes;
        RealmStore.ClassData d = classes.get(clazz.getSimpleName());
        if (d == null && create) {
            d = new RealmStore.ClassData(clazz.getSimpleName());
            for (Field f : modelFields(clazz)) {
                Class<?> t = RealmObjectSchema.boxed(f.getType());
                d.fields.put(f.getName(), new RealmStore.FieldData(RealmStore.Kind.VALUE, t, null, f.getType().isPrimitive()));
            }
            classes.put(d.name, d);
        }
        return d;
    }

    /** A new object of the model class holding a stored object's values. */
    <E> E materialize(Class<E> clazz, RealmStore.Row row) {
        try {
            java.lang.reflect.Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            E obj = c.newInstance();
            for (Field f : modelFields(clazz)) {
                Object v = row.values.get(f.getName());
                Class<?> t = RealmObjectSchema.boxed(f.getType());
                if (v instanceof Number) {
                    Number n = (Number) v;
                    if (t == Integer.class) v = n.intValue();
                    else if (t == Long.class) v = n.longValue();
                    else if (t == Short.class) v = n.shortValue();
                    else if (t == Byte.class) v = n.byteValue();
                    else if (t == Float.class) v = n.floatValue();
                    else if (t == Double.class) v = n.doubleValue();
                }
                if (v == null && f.getType().isPrimitive()) continue;
                f.set(obj, v);
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an object of " + clazz.getName(), e);
        }
    }

    private static List<Field> modelFields(Class<?> clazz) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                Class<?> t = RealmObjectSchema.boxed(f.getType());
                if (!(t == String.class || t == Boolean.class || t == Date.class || Number.class.isAssignableFrom(t) || t == byte[].class)) {
                    throw new IllegalArgumentException("Realm doesn't support this field type: " + f.getName() + "(" + f.getType() + ")");
                }
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }
}
