/*
 * Immutable key/value pair that writes itself as one string property of a JSON object; equality
 * and hashCode both use key and value.
 */
package com.zallador.talsec.security;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStringEntry implements JsonWritable {
  public JsonStringEntry(String key, String value) {
    this.key = key;
    // A null value is replaced by a decoded default, so writeJson never puts null.
    if (value == null) {
      this.value = StringCipher.decodeString("");
    } else {
      this.value = value;
    }
  }

  @Override
  public void writeJson(JSONObject jsonObject) throws JSONException {
    jsonObject.put(key, value);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    JsonStringEntry that = (JsonStringEntry) o;
    return Objects.equals(key, that.key) && Objects.equals(value, that.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(key, value);
  }

  public final String key;
  public final String value;
}
