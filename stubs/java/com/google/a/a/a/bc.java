// Stand-in for the analytics SDK's parameter loader: reads ga_* string, bool and integer resources by name, if present.
package com.google.a.a.a;

import android.content.Context;

public class bc {

    private final Context context;

    public bc(Context context) {
        this.context = context;
    }

    private int id(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The string resource, or null. */
    public String a(String name) {
        int id = id(name, "string");
        return id == 0 ? null : context.getString(id);
    }

    /** The integer resource, or defaultValue. */
    public int a(String name, int defaultValue) {
        int id = id(name, "integer");
        return id == 0 ? defaultValue : context.getResources().getInteger(id);
    }

    /** The string resource as a number, or null when absent or not a number. */
    public Double b(String name) {
        String value = a(name);
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            au.b("NumberFormatException parsing " + value);
            return null;
        }
    }

    /** The bool resource, or false. */
    public boolean c(String name) {
        int id = id(name, "bool");
        return id != 0 && context.getResources().getBoolean(id);
    }
}
