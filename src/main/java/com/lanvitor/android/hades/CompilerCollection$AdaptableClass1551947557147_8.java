/*
 * Adapts Hades.init to the MethodInvoke form, so it can be called with an untyped argument array.
 */
package com.lanvitor.android.hades;

import android.app.Application;

import com.lanvitor.android.annotation.core.MethodDesc;

import java.util.List;
import java.util.Map;

/**
 * com.lanvitor.android.hades.Hades#void init(Application, String, Map, Class, List)
 */
public class CompilerCollection$AdaptableClass1551947557147_8 extends MethodDesc.MethodInvoke {
    @Override
    public Object invoke(Object... data) {
        // The entries are taken by position and cast to init's parameter types. A shorter array or
        // a mistyped entry fails with an index or cast exception before init runs. The method
        // returns null because init returns nothing.
        Hades.init((Application) data[0], (String) data[1], (Map) data[2], (Class) data[3], (List) data[4]);
        return null;
    }
}
