/*
 * merge copies every top-level key of source into dest, overwrites equal keys, and returns dest
 * itself; nested values are shared, not copied. copy builds an independent object by reparsing the
 * text, or returns an empty one if that fails.
 */
package com.syvetor.basis.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonHelper {

    public static JSONObject merge(JSONObject source, JSONObject dest) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            dest.put(key, source.get(key));
        }
        return dest;
    }

    public static JSONObject copy(JSONObject source) {
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
