package com.lanvitor.android.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Type key whose equality and hash follow the canonical type, so two separate instances for one
 * type find the same pool entry.
 */
public class TypeFactory<T> implements Instantiable<T> {
    private final Class<? super T> rawType;
    private final Type type;
    private final int hashCode;

    /**
     * Constructs a new type label.
     * <p>
     * Derives represented class from type parameter.
     */
    protected TypeFactory() {
        // Reads T from the subclass's generic superclass, so it must be subclassed with a concrete
        // type argument.
        this.type = TypeUtil.getSuperclassTypeParameter(getClass());
        this.rawType = (Class<? super T>) TypeUtil.getRawType(type);
        // Hash cached once, since the type never changes.
        this.hashCode = type.hashCode();
    }

    /**
     * Constructs type label for {@code type}.
     *
     * @param type type label
     */
    @SuppressWarnings("unchecked")
    private TypeFactory(Type type) {
        // Canonicalized so equal types from different reflection sources compare and hash alike.
        this.type = TypeUtil.canonicalize(TypeUtil.checkNotNull(type));
        this.rawType = (Class<? super T>) TypeUtil.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    /**
     * Returns the raw (non-generic) type for this type label.
     *
     * @return type label raw type
     */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    /**
     * Gets underlying {@code java.lang.reflect.Type} instance.
     *
     * @return type label type
     */
    public final Type getType() {
        return type;
    }

    /**
     * Returns the hash code for this type label.
     *
     * @return hash code
     */
    @Override
    public final int hashCode() {
        return hashCode;
    }

    /**
     * Check if two type labels are equivalent.
     *
     * @param o other object
     * @return {@code true} if {@code o} is equivalent
     */
    @Override
    public final boolean equals(Object o) {
        // Equality ignores how instances are created: factories for one type replace each other in
        // a pool.
        return o instanceof TypeFactory
                && TypeUtil.equals(type, ((TypeFactory<?>) o).type);
    }

    /**
     * Returns string representation of the type.
     *
     * @return string representation
     */
    @Override
    public final String toString() {
        return TypeUtil.typeToString(type);
    }

    @Override
    public T newInstance() {
        try {
            // Only public no-argument constructors are found; any failure, including a constructor
            // throwing, returns null.
            Constructor<? super T> ctr = rawType.getConstructor();
            if (!ctr.isAccessible()) {
                ctr.setAccessible(true);
            }
            return (T) ctr.newInstance();
        } catch (Throwable t) {
            return null;
        }
    }


    public static <T> TypeFactory<T> get(Type type) {
        return new TypeFactory<T>(type);
    }

    public static <T> TypeFactory<T> get(Class<T> type) {
        return new TypeFactory<T>(type);
    }

    /**
     * Derives the type from the generic supertype of {@code instantiable} and delegates creation to it.
     */
    public static <T> TypeFactory<T> get(final Instantiable<T> instantiable) {
        // The type comes from the Instantiable's generic argument, so a raw or lambda
        // implementation gives no usable type.
        Type supertype = TypeUtil.getGenericSupertype(null, instantiable.getClass(), Instantiable.class);
        return new TypeFactory<T>(supertype instanceof ParameterizedType
                ? ((ParameterizedType) supertype).getActualTypeArguments()[0] : supertype) {
            @Override
            public T newInstance() {
                return instantiable.newInstance();
            }
        };
    }

    /**
     * Delegates creation to {@code instantiable}, checking each created value against {@code type}.
     */
    public static <T> TypeFactory<T> get(Type type, final Instantiable<T> instantiable){
        if (instantiable == null){
            throw new NullPointerException();
        }
        return new TypeFactory<T>(type) {
            @Override
            public T newInstance() {
                T instance = instantiable.newInstance();
                // Null passes through; any other value must match the raw type, or this throws on
                // each creation.
                if (instance != null && !getRawType().isInstance(instance)){
                    throw  new IllegalArgumentException("Instantiable.newInstance() returned a value that is not instance of declared type. " +
                            "Expected: "+ getRawType() + ", returned:" + instance.getClass());
                }
                return instance;
            }
        };
    }
}
