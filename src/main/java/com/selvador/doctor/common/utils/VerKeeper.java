/*
 * Stores one version-name string in its own "version" SharedPreferences file and reads it back.
 * get returns null when nothing has been saved.
 */
package com.selvador.doctor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class VerKeeper {

    private static final String PREFERENCES_NAME = "version";

    public static void save(Context context, String value) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();

        // Each save overwrites the previous value, and passing null deletes it.
        editor.putString("versionName", value);

        editor.commit();
    }

    public static String get(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        return pref.getString("versionName", null);

    }
}
