/*
 * Static helpers that read, write and clear one named private SharedPreferences file at a time.
 * Each call opens the file by name, so callers must pass the same name to reach the same data.
 */
package com.telrenor.mall.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences utility class
 */
public class SpUtil {

    /**
     * get all shared preferences
     *
     * @param ctx application context
     * @param name file name
     * @return map
     */
    public static Map<String, Object> getAllPrefs(Context ctx, String name) {
        SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The cast is unchecked, so each value keeps whatever type it was stored with.
        Map<String, Object> map = (Map<String, Object>) sp.getAll();
        return map;
    }

    /**
     * save all shared preferences
     */
    public static void saveAllPrefs(Map<String, Object> map, Context ctx, String name) {
        SharedPreferences settings = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor sEditor = settings.edit();

        for (String key : map.keySet()) {
            Object value = map.get(key);
            // Integer, Boolean and Long keep their type; anything else, such as a Float or Double,
            // is stored as its toString text.
            if (value instanceof Integer) {
                sEditor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                sEditor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                sEditor.putLong(key, (Long) value);
            } else {
                // a null value removes the key
                sEditor.putString(key, value == null ? null : value.toString());
            }
        }
        // commit writes synchronously before returning; its success result is not checked.
        sEditor.commit();
    }

    /**
     * clear local shared preference
     *
     * @param ctx application context
     * @param name file name
     */
    public static void clearPrefs(Context ctx, String name) {
        SharedPreferences sp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor sEditor = sp.edit();
        sEditor.clear();
        sEditor.commit();
    }
}
