/*
 * Returns the Type reported by an anonymous NaraTypeToken subclass that is parameterised with
 * Map<String, String>.
 */
package com.lanvitor.android.hades;

import com.lanvitor.android.annotation.core.NaraTypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class CompilerCollection$AdaptableClass1551947557147_3 {
    public static Type getType() {
        return new NaraTypeToken<Map<String, String>>() {
        }.getType();
    }
}
