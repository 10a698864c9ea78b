// Stand-in for io.realm.RealmObjectSchema (Realm Java 10.x), written from the app's migration: edits
// one class of the in-memory realm (fields, links, primary key, nullability) and its stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Edits one class's field table and primary key inside the realm's transaction, and keeps every
 * stored row of that class in step with each change, so a new or renamed field appears on all
 * existing objects. Required fields get their type's default value, and other fields get null or
 * an empty list.
 */
public class RealmObjectSchema {

    /** Applied to every object of a class by transform(). */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    /**
     * Realm also supports field types such as ObjectId and Decimal128, which addField rejects
     * here.
     */
    private static final Set<Class<?>> VALUE_TYPES = new HashSet<>(Arrays.asList(
            String.class, Boolean.class, Integer.class, Long.class, Short.class, Byte.class,
            Float.class, Double.class, Date.class, byte[].class));

    final RealmStore.ClassData data;
    private final DynamicRealm realm;

    RealmObjectSchema(DynamicRealm realm, RealmStore.ClassData data) {
        this.realm = realm;
        this.data = data;
    }

    public String getClassName() { return data.name; }

    static Class<?> boxed(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        throw new IllegalArgumentException("Realm doesn't support this field type: " + c);
    }

    private RealmStore.FieldData field(String name) {
        RealmStore.FieldData f = data.fields.get(name);
        if (f == null) throw new IllegalStateException("Field name doesn't exist on object '" + data.name + "': " + name);
        return f;
    }

    private void checkNew(String name) {
        if (name == null || name.isEmpty()) throw new IllegalArgumentException("Field name can not be null or empty");
        if (data.fields.containsKey(name)) throw new IllegalArgumentException("Field already exists in '" + data.name + "': " + name);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        realm.checkInTransaction();
        checkNew(fieldName);
        Class<?> type = boxed(fieldType);
        if (!VALUE_TYPES.contains(type)) throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        List<FieldAttribute> attrs = Arrays.asList(attributes);
        boolean required = fieldType.isPrimitive() || attrs.contains(FieldAttribute.REQUIRED);
        if (attrs.contains(FieldAttribute.PRIMARY_KEY) && data.primaryKey != null) {
            throw new IllegalStateException("Field '" + data.primaryKey + "' has been already defined as primary key.");
        }
        data.fields.put(fieldName, new RealmStore.FieldData(RealmStore.Kind.VALUE, type, null, required));
        for (RealmStore.Row r : data.rows) r.values.put(fieldName, required ? RealmStore.defaultValue(type) : null);
        if (attrs.contains(FieldAttribute.PRIMARY_KEY)) addPrimaryKey(fieldName);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        realm.checkInTransaction();
        checkNew(fieldName);
        if (objectSchema == null) throw new IllegalArgumentException("Linked class schema is null: " + fieldName);
        data.fields.put(fieldName, new RealmStore.FieldData(RealmStore.Kind.OBJECT, null, objectSchema.data, false));
        for (RealmStore.Row r : data.rows) r.values.put(fieldName, null);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        realm.checkInTransaction();
        checkNew(fieldName);
        if (objectSchema == null) throw new IllegalArgumentException("Linked class schema is null: " + fieldName);
        data.fields.put(fieldName, new RealmStore.FieldData(RealmStore.Kind.LIST, null, objectSchema.data, false));
        for (RealmStore.Row r : data.rows) r.values.put(fieldName, new ArrayList<RealmStore.Row>());
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        realm.checkInTransaction();
        field(fieldName);
        data.fields.remove(fieldName);
        if (fieldName.equals(data.primaryKey)) data.primaryKey = null;
        for (RealmStore.Row r : data.rows) r.values.remove(fieldName);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        realm.checkInTransaction();
        RealmStore.FieldData f = field(currentFieldName);
        checkNew(newFieldName);
        data.fields.put(newFieldName, f);
        data.fields.remove(currentFieldName);
        if (currentFieldName.equals(data.primaryKey)) data.primaryKey = newFieldName;
        for (RealmStore.Row r : data.rows) r.values.put(newFieldName, r.values.remove(currentFieldName));
        return this;
    }

    public boolean hasField(String fieldName) {
        return data.fields.containsKey(fieldName);
    }

    public boolean hasPrimaryKey() {
        return data.primaryKey != null;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        realm.checkInTransaction();
        RealmStore.FieldData f = field(fieldName);
        if (data.primaryKey != null) throw new IllegalStateException("Field '" + data.primaryKey + "' has been already defined as primary key.");
        if (f.kind != RealmStore.Kind.VALUE || !(f.type == String.class || f.type == Integer.class || f.type == Long.class || f.type == Short.class || f.type == Byte.class)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' cannot be a primary key");
        }
        Set<Object> seen = new HashSet<>();
        for (RealmStore.Row r : data.rows) {
            if (!seen.add(r.values.get(fieldName))) {
                throw new IllegalArgumentException("Primary key field '" + fieldName + "' in '" + data.name + "' has duplicate values after migration: " + r.values.get(fieldName));
            }
        }
        data.primaryKey = fieldName;
        return this;
    }

    public boolean isNullable(String fieldName) {
        RealmStore.FieldData f = field(fieldName);
        return f.kind == RealmStore.Kind.OBJECT || (f.kind == RealmStore.Kind.VALUE && !f.required);
    }

    public boolean isRequired(String fieldName) {
        RealmStore.FieldData f = field(fieldName);
        return f.kind == RealmStore.Kind.VALUE && f.required;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return setRequired(fieldName, !nullable);
    }

    /** Making a field required turns its stored nulls into the type's default value. */
    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        realm.checkInTransaction();
        RealmStore.FieldData f = field(fieldName);
        if (f.kind != RealmStore.Kind.VALUE) throw new IllegalArgumentException("Field '" + fieldName + "' is a link and its nullability cannot be changed");
        if (required) {
            for (RealmStore.Row r : data.rows) {
                if (r.values.get(fieldName) == null) r.values.put(fieldName, RealmStore.defaultValue(f.type));
            }
        }
        f.required = required;
        return this;
    }

    /** Runs the function on every object of this class stored at the time of the call. */
    public RealmObjectSchema transform(Function function) {
        realm.checkInTransaction();
        for (RealmStore.Row r : new ArrayList<>(data.rows)) {
            if (!r.deleted) function.apply(new DynamicRealmObject(realm, data, r));
        }
        return this;
    }
}
