package com.lanvitor.android.hades;

/**
 * {@link Hades} 转 Class
 */
public class CompilerCollection$AdaptableClass1551947557147_7 {
    /**
     * Returns the Hades class as a plain Class value.
     */
    public static Class getClazz() {
        return Hades.class;
    }
}
