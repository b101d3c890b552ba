/*
 * Keeps an insertion-ordered map of named Gson JsonElement values, following the shape of Gson's
 * JsonObject: add and the addProperty overloads store values, the getters read them, and entrySet
 * and keySet return the map's own views. Null inputs are stored as JsonNull rather than skipped,
 * so has returns true for such keys. deepCopy returns a plain JsonObject, not an AnalyticItems.
 */
package com.galridex.models.weather;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * A class representing an object type in Json. An object consists of
 * name-value pairs where names are strings, and values are any other type of
 * {@link JsonElement}. This allows for a creating a tree of JsonElements. The
 * member elements of this object are maintained in order they were added.
 */
public class AnalyticItems extends JsonElement implements Serializable {

    /**
     * Adding a key that already exists replaces its value.
     */
    private final LinkedTreeMap<String, JsonElement> members
            = new LinkedTreeMap<String, JsonElement>();

    /**
     * Creates an empty AnalyticItems.
     */
    public AnalyticItems() {
    }

    @Override
    public JsonObject deepCopy() {
        // Each value is deep-copied recursively, so changing the copy's nested arrays or objects
        // leaves this instance untouched.
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : members.entrySet()) {
            result.add(entry.getKey(), entry.getValue().deepCopy());
        }
        return result;
    }

    public void add(String property, JsonElement value) {
        members.put(property, value == null ? JsonNull.INSTANCE : value);
    }

    public JsonElement remove(String property) {
        return members.remove(property);
    }

    public void addProperty(String property, String value) {
        // The null check here and the one inside add both end in JsonNull, so a null value is
        // never stored as a Java null.
        add(property, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public void addProperty(String property, Number value) {
        add(property, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public void addProperty(String property, Boolean value) {
        add(property, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public void addProperty(String property, Character value) {
        add(property, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return members.entrySet();
    }

    public Set<String> keySet() {
        return members.keySet();
    }

    public int size() {
        return members.size();
    }

    public boolean has(String memberName) {
        return members.containsKey(memberName);
    }

    public JsonElement get(String memberName) {
        return members.get(memberName);
    }

    /**
     * Returns null for a missing key but throws ClassCastException if the stored element is
     * another kind, including JsonNull from a null add.
     */
    public JsonPrimitive getAsJsonPrimitive(String memberName) {
        return (JsonPrimitive) members.get(memberName);
    }

    public JsonArray getAsJsonArray(String memberName) {
        return (JsonArray) members.get(memberName);
    }

    public JsonObject getAsJsonObject(String memberName) {
        return (JsonObject) members.get(memberName);
    }

    /**
     * Equality compares only the member maps, so two instances with the same entries are equal,
     * while a JsonObject with the same content is not.
     */
    @Override
    public boolean equals(Object o) {
        return (o == this) || (o instanceof AnalyticItems && ((AnalyticItems) o).members.equals(members));
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }
}
