/*
 * Opens a private SharedPreferences file of the given name on construction and keeps it for the
 * object's life.
 */
package com.lanvitor.apps.destiny.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file of the app (GlobalSpf keeps one a name).
 */
public class Spf {

    private final SharedPreferences preferences;

    public Spf(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
