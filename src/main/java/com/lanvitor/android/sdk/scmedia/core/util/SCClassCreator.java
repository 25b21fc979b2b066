/*
 * Reflection helper that builds an instance from a class name and an ordered map of parameter type
 * to argument, logging and returning null on any failure.
 */
package com.lanvitor.android.sdk.scmedia.core.util;

import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates a module's class by name, with the constructor whose parameter types are the keys of the
 * arguments, in their order. Null when the class or the constructor is missing or fails.
 */
public class SCClassCreator {

    /**
     * LinkedHashMap keeps insertion order, which must match the constructor's parameter order; a
     * constructor taking (Context, int) needs keys Context.class then int.class, not
     * Integer.class. Keys are unique, so two parameters of one type cannot be given.
     */
    public static Map<Class, Object> createArgs() {
        return new LinkedHashMap<>();
    }

    public static Object createInstance(String className) {
        return createInstance(className, createArgs());
    }

    public static Object createInstance(String className, Map<Class, Object> args) {
        try {
            Constructor<?> constructor = Class.forName(className)
                    .getDeclaredConstructor(args.keySet().toArray(new Class[0]));
            // Lets private and package-private constructors be called too.
            constructor.setAccessible(true);
            return constructor.newInstance(args.values().toArray());
        } catch (Exception e) {
            SCMediaLog.loge(SCMediaLog.CORE_TAG, "cannot create " + className, e);
            return null;
        }
    }
}
