/*
 * Delivers one @InitParam value to its observers after the module's phase has run. The value is
 * resolved through the manager's provider chain only when dispatch is called, not when the object
 * is built.
 */
package com.lanvitor.android.core.autoinit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.AutoInitManager;

/**
 * Given to an {@code @InitParam AutoInitParamObservable<T>} parameter: the value is resolved and
 * handed to the observers once the module's phase has run.
 */
public final class AutoInitParamObservable<T> {
    private final AutoInitManager manager;
    private final String scope;
    private final String key;
    private final Type type;
    /**
     * Observers are called in the order they were added; the same observer added twice is called
     * twice.
     */
    private final List<Observer<T>> observers = new ArrayList<>();

    public interface Observer<T> {
        void onParam(T value);
    }

    public AutoInitParamObservable(AutoInitManager manager, String scope, String key, Type type) {
        this.manager = manager;
        this.scope = scope;
        this.key = key;
        this.type = type;
    }

    public void observe(Observer<T> observer) {
        observers.add(observer);
    }

    public String getKey() {
        return key;
    }

    /** Resolves the value through the providers; a key no provider answers reaches no observer. */
    @SuppressWarnings("unchecked")
    public void dispatch() {
        // Resolution happens on each dispatch, so providers pushed after construction still take
        // part.
        Object value = manager.resolveValue(scope, key, type);
        // Compared by identity with the sentinel, so a provider that answers null still reaches
        // the observers with null.
        if (value == Ellen.UNDEFINED_PARAM) {
            return;
        }
        for (Observer<T> observer : observers) {
            // The cast is unchecked and T is erased, so a value of the wrong type passes here and
            // fails with ClassCastException only where the observer uses it as T.
            observer.onParam((T) value);
        }
    }
}
