package com.lanvitor.android.hades;

/**
 * {@code void} 转 Class
 */
public class CompilerCollection$AdaptableClass1551947557147_6 {
    /**
     * Returns the void class, used for a method with no return value.
     */
    public static Class getClazz() {
        return void.class;
    }
}
