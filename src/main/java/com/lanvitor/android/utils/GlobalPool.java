/*
 * Keeps named groups of shared objects, each group mapping a TypeFactory key to a LazyValue that
 * builds its object through the factory's newInstance. Objects registered with put(instance) are
 * resolved at once, while put(factory) defers creation to the first get. Lookups match keys by
 * TypeFactory equality on the underlying type, so a freshly built TypeFactory for the same class
 * finds the entry. remove and the bulk clearing methods hand back only objects already created.
 */
package com.lanvitor.android.utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GlobalPool {

    private static final Map<String, GlobalPool> pools = new ConcurrentHashMap<>();

    private final String groupName;
    private final Map<TypeFactory, LazyValue> factoryInstances;

    public static GlobalPool defaultGroup() {
        return group("");
    }

    public static GlobalPool group(String groupName) {
        // Lock-free read first, then a second check under the pools lock, so two threads asking
        // for the same new name end up with one shared pool.
        GlobalPool pool = pools.get(groupName);
        if (pool == null) {
            synchronized (pools) {
                pool = pools.get(groupName);
                if (pool == null) {
                    pool = new GlobalPool(groupName);
                    pools.put(groupName, pool);
                }
            }
        }
        return pool;
    }

    private GlobalPool(String groupName) {
        this.groupName = groupName;
        this.factoryInstances = new ConcurrentHashMap<>();//use CHM internally.
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Counts registered keys, including ones whose object was never created.
     */
    public synchronized int size() {
        return factoryInstances.size();
    }

    /**
     * Registers {@code instance} under its class; an anonymous class is registered
     * under its superclass, and additionally under its first interface when the superclass is Object.
     */
    public <T> T put(final T instance) {
        Class clz = instance.getClass();
        // Example: an anonymous Runnable has superclass Object, so it is stored under Runnable and
        // also under Object; an anonymous subclass of Thread is stored under Thread only.
        if (clz.isAnonymousClass()) {
            clz = clz.getSuperclass();
            if (clz == null) {
                throw new IllegalArgumentException("cannot find super class");
            } else if (clz == Object.class) {
                swapInstance(TypeFactory.get(instance.getClass().getInterfaces()[0], new Instantiable<T>() {
                    @Override
                    public T newInstance() {
                        return instance;
                    }
                }), true);
            }
        }
        // Returns the object previously created under the same key, or null when there was none or
        // it was never resolved.
        return (T) swapInstance(TypeFactory.get(clz, new Instantiable<T>() {
            @Override
            public T newInstance() {
                return instance;
            }
        }), true);
    }

    public <T> T put(TypeFactory<T> super_T_Factory) {
        return (T) swapInstance(super_T_Factory, false);
    }

    private synchronized Object swapInstance(TypeFactory factory, boolean willResolve) {
        LazyValue oldLazy = factoryInstances.get(factory);
        Object oldValue = oldLazy == null ? null : oldLazy.value;
        factoryInstances.put(factory, new LazyValue<>(factory, willResolve));
        return oldValue;
    }

    public <T> T get(Class<T> type) {
        return get(TypeFactory.get(type));
    }

    public <T> T get(Type type) {
        return get(TypeFactory.get(type));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(TypeFactory<T> type) {
        // A missing key gives null; a present but unresolved entry is created here, and a factory
        // that returns null is asked again on the next get.
        LazyValue lazy = factoryInstances.get(type);
        return lazy == null ? null : (T) lazy.resolve();
    }

    public <T> T remove(Class<T> type) {
        return remove(TypeFactory.get(type));
    }

    public Object remove(Type elementType) {
        return remove(TypeFactory.get(elementType));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T remove(TypeFactory<T> factory) {
        LazyValue lazy = factoryInstances.remove(factory);
        return lazy == null ? null : (T) lazy.value;
    }

    public synchronized List<Object> removeCreatedInstances() {
        List<Object> result = new ArrayList<>();
        // Entries stay registered with their value cleared, so a later get calls the factory
        // again; for a put(instance) entry that yields the same captured instance.
        for (Map.Entry<TypeFactory, LazyValue> entry : factoryInstances.entrySet()) {
            LazyValue lazy = entry.getValue();
            if (lazy.value != null) {
                result.add(lazy.value);
                lazy.value = null;
            }
        }
        return result;
    }

    /**
     * After this, group() with the same name builds a fresh empty pool; references to this one
     * still work but can no longer be reached by name.
     */
    public synchronized List<Object> deleteGroup() {
        List<Object> removed = removeCreatedInstances();
        synchronized (pools) {
            pools.remove(groupName);
        }
        return removed;
    }

    static final class LazyValue<T> {

        private final TypeFactory<T> factory;
        private volatile T value;

        private LazyValue(TypeFactory<T> factory, boolean willResolve) {
            this.factory = factory;
            if (willResolve){
                resolve();
            }
        }

        private T resolve() {
            if (value == null) {
                synchronized (this) {
                    if (value == null) {
                        value = factory.newInstance();
                    }
                }
            }
            return value;
        }
    }

}
