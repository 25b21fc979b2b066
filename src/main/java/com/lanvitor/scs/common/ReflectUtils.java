/*
 * Reads fields, writes fields and invokes methods through reflection, turning failures into null
 * results. setField and callMethod print the stack trace when they fail, while getField fails
 * silently.
 */
package com.lanvitor.scs.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Field and method access by reflection for the sandbox; failures give null (or leave the field as it was).
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * The value of the named field, declared on the object's class or a superclass.
     */
    public static Object getField(Object target, String name) {
        try {
            return field(target.getClass(), name).get(target);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setField(Object target, Object value, String name) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object callMethod(Method method, Object receiver, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            // Making the method accessible lets private and package methods be called; for a
            // static method invoke ignores the receiver.
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Walks from the object's class up to Object. The nearest declaration wins, so a subclass
        // field hides a superclass field with the same name.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
