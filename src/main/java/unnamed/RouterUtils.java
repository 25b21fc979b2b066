/*
 * Provides a null-or-empty check for text, and reduces any reflection Type to a Class by recursing
 * on its parts until a plain Class is reached.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Small helpers of {@link com.lanvitor.android.router.core.Router}.
 */
public final class RouterUtils {

    private RouterUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        // Only the length is tested, so text made only of spaces does not count as empty.
        return s == null || s.length() == 0;
    }

    /**
     * The class a type erases to: {@code List<String>} gives List, {@code T[]} the array class of
     * T's bound, a wildcard or type variable its (first) upper bound.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return getRawType(((ParameterizedType) type).getRawType());
        } else if (type instanceof GenericArrayType) {
            // A zero-length array of the component class is built only to obtain that array's
            // Class. For example, List<String>[] gives List[].class.
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        } else if (type instanceof WildcardType) {
            // A wildcard always reports at least Object as its upper bound, so index 0 exists.
            // This means "? super X" gives Object.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof TypeVariable) {
            // A type variable with no declared bound reports Object, so T gives Object and "T
            // extends Number" gives Number.
            return getRawType(((TypeVariable<?>) type).getBounds()[0]);
        }
        // Any other Type implementation ends here, and so does null, since instanceof is false for
        // it.
        throw new IllegalArgumentException("unknown type: " + type);
    }
}
