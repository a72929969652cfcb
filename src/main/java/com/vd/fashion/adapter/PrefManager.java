/*
 * Saves and reads a gallery name in the app's default SharedPreferences, and returns "Fashion"
 * when none has been saved.
 */
package com.vd.fashion.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefManager {

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    private static final String KEY_GALLERY_NAME = "gallery_name";

    public PrefManager(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setGalleryName(String name) {
        editor = pref.edit();
        editor.putString(KEY_GALLERY_NAME, name);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        editor.commit();
    }

    public String getGalleryName(){
        return pref.getString(KEY_GALLERY_NAME, "Fashion");
    }

}
