package com.lanvitor.android.hades;

/**
 * {@link Class} 转 Class
 */
public class CompilerCollection$AdaptableClass1551947557147_4 {
    /**
     * Returns Class itself as a plain Class value.
     */
    public static Class getClazz() {
        return Class.class;
    }
}
