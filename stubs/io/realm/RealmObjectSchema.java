package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stands in for Realm's RealmObjectSchema: the fields of one class, edited by a migration. */
public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final DynamicRealm realm;
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();
    private final Set<String> nullable = new HashSet<>();
    private String primaryKey;

    RealmObjectSchema(DynamicRealm realm, String className) {
        this.realm = realm;
        this.className = className;
    }

    /**
     * A field of the same name is overwritten here, where Realm throws.
     */
    public RealmObjectSchema addField(String name, Class<?> type, FieldAttribute... attributes) {
        fields.put(name, type);
        boolean required = type.isPrimitive();
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) primaryKey = name;
            if (attribute == FieldAttribute.REQUIRED) required = true;
        }
        if (!required) nullable.add(name);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String name, RealmObjectSchema schema) {
        fields.put(name, DynamicRealmObject.class);
        nullable.add(name);
        return this;
    }

    public RealmObjectSchema setNullable(String name, boolean isNullable) {
        if (isNullable) nullable.add(name); else nullable.remove(name);
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject row : realm.rows(className)) function.apply(row);
        return this;
    }

    /**
     * A field that does not exist is ignored here; Realm throws instead.
     */
    public RealmObjectSchema removeField(String name) {
        fields.remove(name);
        nullable.remove(name);
        if (name.equals(primaryKey)) primaryKey = null;
        for (DynamicRealmObject row : realm.rows(className)) row.values.remove(name);
        return this;
    }

    public RealmObjectSchema renameField(String from, String to) {
        // A missing source field leaves the new name mapped to null instead of Realm's exception.
        fields.put(to, fields.remove(from));
        if (nullable.remove(from)) nullable.add(to);
        for (DynamicRealmObject row : realm.rows(className)) {
            if (row.values.containsKey(from)) row.values.put(to, row.values.remove(from));
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String name) {
        primaryKey = name;
        return this;
    }
}
