// Stand-in for the publisher's SDK (served by no registry): a named SharedPreferences store.
package com.wa.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class WASharedPrefHelper {
    private final SharedPreferences prefs;

    private WASharedPrefHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static WASharedPrefHelper newInstance(Context context, String name) {
        return new WASharedPrefHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void saveLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }
}
