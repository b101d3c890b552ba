package io.realm;

import java.util.HashMap;
import java.util.Map;

/** Stands in for Realm's DynamicRealmObject: one row read and written by field name. */
public class DynamicRealmObject {

    final Map<String, Object> values = new HashMap<>();

    public void setBoolean(String field, boolean value) {
        values.put(field, value);
    }

    public void setString(String field, String value) {
        values.put(field, value);
    }

    public int getInt(String field) {
        return ((Number) values.get(field)).intValue();
    }
}
