package com.lanvitor.android.hades;

/**
 * {@link String} 转 Class
 */
public class CompilerCollection$AdaptableClass1551947557147_2 {
    /**
     * Returns the String class as a plain Class value.
     */
    public static Class getClazz() {
        return String.class;
    }
}
