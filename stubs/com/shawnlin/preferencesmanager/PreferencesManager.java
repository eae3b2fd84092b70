/*
 * Stand-in for com.shawnlin:PreferencesManager, which no registry here serves.
 * Keeps its values in the SharedPreferences file "preferences_manager" (MODE_PRIVATE); objects
 * are stored there as JSON strings written by Gson. BaseApplication calls init(context) once.
 */
package com.shawnlin.preferencesmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Static access to the app's shared preferences.
 */
public class PreferencesManager {

    private static SharedPreferences preferences;
    private static final Gson gson = new Gson();

    public static void init(Context context) {
        preferences = context.getSharedPreferences("preferences_manager", Context.MODE_PRIVATE);
    }

    /** The object stored as JSON under key, or null when nothing is stored there. */
    public static <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
