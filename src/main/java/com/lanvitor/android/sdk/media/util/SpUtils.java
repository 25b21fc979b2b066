/*
 * Wraps the private preference file "sc_media". Booleans are read back as booleans, and a batch of
 * key-value pairs is written through one editor.
 */
package com.lanvitor.android.sdk.media.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The media screens' own settings.
 */
public class SpUtils {
    private final SharedPreferences preferences;

    public SpUtils(Context context) {
        preferences = context.getSharedPreferences("sc_media", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putValues(ContentValue... values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (ContentValue value : values) {
            if (value.value instanceof Boolean) {
                editor.putBoolean(value.key, (Boolean) value.value);
            } else {
                // Anything that isn't a Boolean is stored as text: Integer 5 becomes "5" and null
                // becomes "null".
                editor.putString(value.key, String.valueOf(value.value));
            }
        }
        // apply updates memory at once and writes to disk in the background. A key repeated in one
        // batch keeps its last value, and an empty batch changes nothing.
        editor.apply();
    }

    public static class ContentValue {
        final String key;
        final Object value;

        public ContentValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
