package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents JSONObject typed entry which will be stored
 * as an actual JSONObject with specified key inside
 * JSONObject item.
 */
public class JsonObjectEntry implements JsonWritable {
    public final String key;
    public final JSONObject value;

    public JsonObjectEntry(String key, JSONObject value) {
        this.key = key;
        if (value == null) {
            this.value = new JSONObject();
        } else {
            this.value = value;
        }
    }

    @Override
    public void writeJson(JSONObject target) throws JSONException {
        target.put(key, value);
    }
}
