package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Realm's DynamicRealm, as a migration sees it: a schema of class names and rows of
 * {@link DynamicRealmObject} by class name. The in-memory store has no stored file to migrate, so
 * it starts with no rows.
 */
public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema(this);
    final Map<String, List<DynamicRealmObject>> rows = new HashMap<>();

    public RealmSchema getSchema() {
        return schema;
    }

    List<DynamicRealmObject> rows(String className) {
        List<DynamicRealmObject> list = rows.get(className);
        if (list == null) {
            list = new ArrayList<>();
            rows.put(className, list);
        }
        return list;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(rows(className));
    }
}
