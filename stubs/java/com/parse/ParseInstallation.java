// Stand-in for the Parse SDK's installation: its values (lists of strings, such as the push channels)
// are kept on the device in SharedPreferences by the save call; nothing is sent.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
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
            editor.putString(entry.getKey(), new JSONArray((Collection<?>) entry.getValue()).toString());
        }
        editor.commit();
    }

    /** The subscribed channels, changed in place by PushService. */
    @SuppressWarnings("unchecked")
    synchronized List<String> channels() {
        List<String> list = new ArrayList<String>();
        if (values.get(CHANNELS) != null) {
            list.addAll((List<String>) values.get(CHANNELS));
        }
        values.put(CHANNELS, list);
        return list;
    }

    /** A saved JSON array of strings back as a list. */
    private static List<String> fromJson(String json) {
        List<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // not saved by m(): read as no values
        }
        return list;
    }
}
