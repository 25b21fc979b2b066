/*
 * Decides whether a numeric or text constraint may sit on a declared type. Arrays and Iterables
 * are first unwrapped to their element type, and that element's raw class is then tested, using
 * Gson's type helper to resolve the raw class.
 */
package com.lanvitor.hawkeye.constraint.utils;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Type checks of the constraint validators. A constraint on an array or Iterable applies to its
 * elements, so those are judged by their element type.
 */
public final class TypeUtil {
    private TypeUtil() {
    }

    public static Class<?> getRawType(Type type) {
        return $Gson$Types.getRawType(type);
    }

    /** Numbers, their primitives and numeric strings. */
    public static boolean canUseNumConstraint(Type type) {
        Class<?> c = getRawType(elementType(type));
        // String counts as numeric here, while char, boolean, BigInteger and BigDecimal do not.
        return c == String.class || c == byte.class || c == short.class || c == int.class
                || c == long.class || c == float.class || c == double.class || c == Byte.class
                || c == Short.class || c == Integer.class || c == Long.class || c == Float.class
                || c == Double.class;
    }

    /** Text and the primitive values whose string form is measured. */
    public static boolean canUseTextConstraint(Type type) {
        Class<?> c = getRawType(elementType(type));
        return CharSequence.class.isAssignableFrom(c) || c.isPrimitive() || Number.class.isAssignableFrom(c)
                || c == Character.class || c == Boolean.class;
    }

    /**
     * Only one level is unwrapped: for List<int[]> the element is int[], which neither check
     * accepts because an array class is not primitive. A raw Iterable with no type argument gives
     * Object, which also fails both checks.
     */
    private static Type elementType(Type type) {
        if (type instanceof GenericArrayType) {
            return ((GenericArrayType) type).getGenericComponentType();
        }
        Class<?> raw = getRawType(type);
        if (raw.isArray()) {
            return raw.getComponentType();
        }
        if (Iterable.class.isAssignableFrom(raw)) {
            return type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        }
        return type;
    }
}
