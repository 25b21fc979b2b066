/*
 * Thin wrappers over Gson's internal type utilities, plus two lookups of generic type arguments
 * through reflection. getSuperclassTypeParameter reads a subclass's generic superclass.
 * getGenericSupertype walks interfaces first and then the superclass chain to find how a class
 * declares a given supertype, recursing through intermediate types.
 */
package com.lanvitor.android.utils;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflective type helpers for {@link TypeFactory}; the canonical forms are Gson's.
 */
public final class TypeUtil {
    private TypeUtil() {
    }

    public static <T> T checkNotNull(T obj) {
        return $Gson$Preconditions.checkNotNull(obj);
    }

    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> getRawType(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean equals(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String typeToString(Type type) {
        return $Gson$Types.typeToString(type);
    }

    /** The type argument a subclass gives its generic superclass, e.g. Foo for {@code new X<Foo>(){}}. */
    public static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            // A plain subclass with no type argument, such as a raw class extending X, fails here.
            throw new RuntimeException("Missing type parameter.");
        }
        // Only the first type argument is taken, and it is canonicalised so it compares by Gson's
        // equals.
        return canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    /**
     * The generic form of supertype toResolve as rawType (whose generic form is context) declares
     * it, e.g. {@code Instantiable<Foo>} for a class implementing {@code Instantiable<Foo>}.
     */
    public static Type getGenericSupertype(Type context, Class<?> rawType, Class<?> toResolve) {
        // The class is the type sought, so its own generic form is the answer.
        if (toResolve == rawType) {
            return context;
        }
        if (toResolve.isInterface()) {
            Class<?>[] interfaces = rawType.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                if (interfaces[i] == toResolve) {
                    // Direct match: for a class A implementing Instantiable<Foo>, this returns
                    // Instantiable<Foo>.
                    return rawType.getGenericInterfaces()[i];
                } else if (toResolve.isAssignableFrom(interfaces[i])) {
                    // The sought interface is reached through this interface, so the search
                    // continues from its generic form.
                    return getGenericSupertype(rawType.getGenericInterfaces()[i], interfaces[i], toResolve);
                }
            }
        }
        if (!rawType.isInterface()) {
            while (rawType != Object.class) {
                Class<?> rawSupertype = rawType.getSuperclass();
                if (rawSupertype == toResolve) {
                    return rawType.getGenericSuperclass();
                } else if (toResolve.isAssignableFrom(rawSupertype)) {
                    // Example: B extends A and A implements Instantiable<Foo>. B has no
                    // interfaces, A is assignable, so the search recurses on A and returns
                    // Instantiable<Foo>.
                    return getGenericSupertype(rawType.getGenericSuperclass(), rawSupertype, toResolve);
                }
                rawType = rawSupertype;
            }
        }
        // Not found among supertypes: the raw Class is returned, with no type arguments.
        return toResolve;
    }
}
