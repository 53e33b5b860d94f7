// Stand-in for the Parse SDK's installation: its values (the push channels among them) are kept on
// the device in SharedPreferences by the save call; nothing is sent.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseInstallation {

    static final String PREFERENCES = "com.parse.installation";
    static final String CHANNELS = "channels";

    private static ParseInstallation current;

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    private ParseInstallation() {
    }

    /** The installation of this device, with the values saved before. */
    public static synchronized ParseInstallation getCurrentInstallation() {
        if (current == null) {
            current = new ParseInstallation();
            SharedPreferences prefs = Parse.context().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                current.values.put(entry.getKey(), fromJson(String.valueOf(entry.getValue())));
            }
        }
        return current;
    }

    /** Puts a value. */
    public void a(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    /** Saves the values on the device. */
    public void m() {
        SharedPreferences.Editor editor = Parse.context()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            editor.putString(entry.getKey(), toJson(entry.getValue()));
        }
        editor.commit();
    }

    /** The subscribed channels, changed in place by PushService. */
    @SuppressWarnings("unchecked")
    synchronized List<String> channels() {
        Object channels = values.get(CHANNELS);
        List<String> list = new ArrayList<String>();
        if (channels instanceof List) {
            for (Object channel : (List<Object>) channels) {
                list.add(String.valueOf(channel));
            }
        }
        values.put(CHANNELS, list);
        return list;
    }

    private static String toJson(Object value) {
        JSONArray holder = new JSONArray();
        holder.put(JSONObject.wrap(value));
        return holder.toString();
    }

    private static Object fromJson(String json) {
        try {
            return plain(new JSONArray(json).get(0));
        } catch (JSONException e) {
            return json;
        }
    }

    /** JSON arrays and objects back as lists and maps. */
    private static Object plain(Object json) throws JSONException {
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        } else if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        } else if (json == JSONObject.NULL) {
            return null;
        }
        return json;
    }
}
