/*
 * Hands out the Application class object through one static getter.
 */
package com.lanvitor.android.hades;

import android.app.Application;

/**
 * {@link Application} 转 Class
 */
public class CompilerCollection$AdaptableClass1551947557147_1 {
    public static Class getClazz() {
        return Application.class;
    }
}
