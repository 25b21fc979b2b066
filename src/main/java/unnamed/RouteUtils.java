/*
 * Lets route values be checked against declared reflection types, and copies call params without
 * their special entries. toClass relies on RouterUtils.getRawType for erasure and then maps
 * primitive classes to their wrappers.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for route methods and their params.
 */
public final class RouteUtils {

    private RouteUtils() {
    }

    /**
     * The class whose instances a value of this type is: the raw class, with primitives boxed
     * (int gives Integer), so {@code toClass(type).isInstance(value)} checks a param or result.
     */
    public static Class<?> toClass(Type type) {
        final Class<?> raw = RouterUtils.getRawType(type);
        // Non-primitive raw classes, including arrays such as int[], are returned as they are.
        if (!raw.isPrimitive()) return raw;
        if (raw == int.class) return Integer.class;
        if (raw == long.class) return Long.class;
        if (raw == boolean.class) return Boolean.class;
        if (raw == double.class) return Double.class;
        if (raw == float.class) return Float.class;
        if (raw == short.class) return Short.class;
        if (raw == byte.class) return Byte.class;
        if (raw == char.class) return Character.class;
        // void is the only primitive left at this point, so it maps to Void.
        return Void.class;
    }

    /**
     * A copy of a call's params without the Context (null key) and without the "_AllParams_"
     * map itself.
     */
    public static Map<String, Object> copyOf(Map<String, Object> params) {
        // Copying first leaves the caller's map untouched, and HashMap accepts the null key so it
        // can be removed. params must not be null, because the HashMap constructor throws on it.
        // Example: {null: ctx, "_AllParams_": m, "id": 7} becomes {"id": 7}.
        final Map<String, Object> copy = new HashMap<>(params);
        copy.remove(null);
        copy.remove("_AllParams_");
        return copy;
    }
}
