/*
 * Pairs a key with a list of strings and writes the list into a JSONObject as a JSONArray under
 * that key. Equality and hashing use both fields, so two entries with the same key and the same
 * list contents compare equal.
 */
package com.zallador.talsec.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents entry built from String array which
 * will be stored into JSONArray with specified key
 * inside JSONObject item.
 */
public class JsonStringArrayEntry implements JsonWritable {
    public final String key;
    public final List<String> values;

    /**
     * A null list becomes an empty one, so writeJson always emits an array, possibly empty. A
     * non-null list is kept by reference, so later changes to it show up in the output and in
     * hashCode.
     */
    public JsonStringArrayEntry(String name, List<String> content) {
        key = name;
        if (content == null) {
            values = new ArrayList<>();
        } else {
            values = content;
        }
    }

    @Override
    public void writeJson(JSONObject target) throws JSONException {
        JSONArray builder = new JSONArray();
        for (String s : values) {
            builder.put(s);
        }
        // put replaces any value already stored under the same key in the target.
        target.put(key, builder);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JsonStringArrayEntry that = (JsonStringArrayEntry) o;
        return Objects.equals(key, that.key) && Objects.equals(values, that.values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, values);
    }
}
