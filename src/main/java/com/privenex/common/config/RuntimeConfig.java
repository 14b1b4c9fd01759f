/*
 * Stores the office code's run-time settings in one private SharedPreferences file, reached
 * through a lazily created process-wide instance. Each accessor opens the file through prefs with
 * the caller's Context, so the instance itself holds no Context. Int keys become their decimal
 * string, so int key 12 and string key "12" name the same entry, while document-type update flags
 * use "type_update_" plus the type number. Writes go through apply, which updates the in-memory
 * values at once and writes to disk in the background.
 */
package com.privenex.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The office code's run-time settings, kept in one SharedPreferences file. Keys are numbers, or a
 * file path for values kept per document.
 */
public class RuntimeConfig {

    private static final String PREF_NAME = "office_runtime_config";
    private static RuntimeConfig sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RuntimeConfig getInstance() {
        if (sInstance == null)
            sInstance = new RuntimeConfig();
        return sInstance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBooleanPreference(Context context, int key, boolean defValue) {
        return prefs(context).getBoolean(String.valueOf(key), defValue);
    }

    public void setBooleanPreference(Context context, int key, boolean value) {
        prefs(context).edit().putBoolean(String.valueOf(key), value).apply();
    }

    public int getIntPreference(Context context, int key, int defValue) {
        return prefs(context).getInt(String.valueOf(key), defValue);
    }

    public void setIntPreference(Context context, int key, int value) {
        prefs(context).edit().putInt(String.valueOf(key), value).apply();
    }

    public String getStringPreference(Context context, int key, String defValue) {
        return prefs(context).getString(String.valueOf(key), defValue);
    }

    public void setStringPreference(Context context, int key, String value) {
        prefs(context).edit().putString(String.valueOf(key), value).apply();
    }

    /** Marks that the settings of a document type (8: text) changed, for the screens to reload them. */
    public void setTypeUpdate(Context context, int type, boolean updated) {
        prefs(context).edit().putBoolean("type_update_" + type, updated).apply();
    }

    /**
     * A type that was never marked reads as false, so it counts as unchanged until setTypeUpdate
     * marks it.
     */
    public boolean getTypeUpdate(Context context, int type) {
        return prefs(context).getBoolean("type_update_" + type, false);
    }

    /**
     * String keys are used as given, for values kept per document under a file path, and they
     * share the file with the numeric keys.
     */
    public String getStringPreference(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public void setStringPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
