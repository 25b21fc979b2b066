/*
 * Wraps a private SharedPreferences file, "im" by default, with a typed bulk writer and getters
 * whose defaults mark missing keys. putValues picks the setter by each value's runtime type.
 */
package com.lanvitor.android.sdk.NirvanaPush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * description 类说明 SharedPreferences 没做版本依赖，需要自己调用处判断你的手机支持不支持
 */
@SuppressWarnings("unused")
public final class SpUtils {
    /**
     * Public and non-final, so changing it affects instances created afterwards.
     */
    public static String DEFAULT_FILE = "im";
    SharedPreferences sharedPreferences;

    public SpUtils(Context context, String file) {
        sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public SpUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE);
    }

    public void putValues(ContentValue... values) {
        SharedPreferences.Editor sharedEdit = sharedPreferences.edit();
        // All puts share one editor and each is applied on its own; a value of any other type,
        // such as Float, or a null value matches no branch and is skipped.
        for (ContentValue value : values) {
            if (value.value instanceof String) {
                sharedEdit.putString(value.key, value.value.toString()).apply();
            }
            if (value.value instanceof Integer) {
                // The value goes through its string form and back, so 42 becomes "42" and then 42
                // again.
                sharedEdit.putInt(value.key, Integer.parseInt("" + value.value)).apply();
            }
            if (value.value instanceof Long) {
                sharedEdit.putLong(value.key, Long.parseLong("" + value.value)).apply();
            }
            if (value.value instanceof Boolean) {
                sharedEdit.putBoolean(value.key, Boolean.parseBoolean("" + value.value)).apply();
            }
            if (value.value instanceof Set<?>) {
                try {
                    // noinspection unchecked
                    sharedEdit.putStringSet(value.key, (Set<String>) value.value).apply();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    /**
     * defValue is unboxed, so passing null throws NullPointerException.
     */
    public boolean getBoolean(String key, Boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Both this and getLong return -1 for a missing key, so a stored -1 reads the same as no
     * value.
     */
    public int getInt(String key) {
        return sharedPreferences.getInt(key, -1);
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, -1);
    }

    public Set<String> getStringSet(String key) {
        return sharedPreferences.getStringSet(key, null);
    }

    public void clear() {
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Pairs a key with a value of any type for putValues.
     */
    public static class ContentValue {
        String key;
        Object value;

        public ContentValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
