/*
 * Wraps the private SharedPreferences file named after the app's package. Each typed setter writes
 * one key and commits it with apply. Each getter returns the stored value, or the given default
 * when the key is missing.
 */
package com.vd.fashion.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper over the app's shared preferences
 */
public class PreferenceHelper {

    private SharedPreferences mPreferences;

    private PreferenceHelper(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        // Each call creates a new wrapper. Android returns the same SharedPreferences object for
        // the same file name, so all wrappers see each other's writes.
        return new PreferenceHelper(context.getApplicationContext());
    }

    public void setValue(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get made right
        // afterwards already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key, String defaultValue) {
        // Reading a key that was stored with a different type throws ClassCastException. For
        // example, setValue(key, 5) selects the int overload, and a later getLongValue(key, 0)
        // then throws.
        return mPreferences.getString(key, defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }
}
