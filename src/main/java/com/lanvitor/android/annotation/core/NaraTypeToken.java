/*
 * Holds a reflected Type, captured either from a subclass's type argument or passed in directly,
 * and canonicalised with Gson's internal $Gson$Types helpers. It also keeps the raw Class and a
 * precomputed hash. Equality and toString go by the Type.
 */
package com.lanvitor.android.annotation.core;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <p> 用于注解处理框架中的类型令牌
 * </p>
 *
 */
public class NaraTypeToken<T> {
    final Class<? super T> rawType;
    final Type type;
    final int hash;

    /**
     * Only usable through a subclass: new NaraTypeToken<List<String>>(){} records List<String> as
     * type and List as rawType.
     */
    public NaraTypeToken() {
        this.type = resolveSuperTypeArgument(getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        // type is final, so computing its hash once stays consistent with equals.
        this.hash = type.hashCode();
    }

    NaraTypeToken(Type type) {
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    static Type resolveSuperTypeArgument(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            // A subclass that names no type argument, as in a raw extends NaraTypeToken, has a
            // Class superclass and fails here.
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the first argument is read, since NaraTypeToken declares a single type parameter.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof NaraTypeToken
                && $Gson$Types.equals(type, ((NaraTypeToken<?>) o).type);
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }

    public static NaraTypeToken<?> get(Type type) {
        return new NaraTypeToken<Object>(type);
    }

    public static <T> NaraTypeToken<T> get(Class<T> type) {
        return new NaraTypeToken<T>(type);
    }

    public static Class<?> transform2RawType(Type type) {
        return $Gson$Types.getRawType(type);
    }
}
