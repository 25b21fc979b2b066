/*
 * Returns the Type reported by an anonymous NaraTypeToken subclass parameterised with List<Class>,
 * and builds a new token on every call.
 */
package com.lanvitor.android.hades;

import com.lanvitor.android.annotation.core.NaraTypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * {@code List<Class>} 转 Type
 */
public class CompilerCollection$AdaptableClass1551947557147_5 {
    public static Type getType() {
        return new NaraTypeToken<List<Class>>() {
        }.getType();
    }
}
