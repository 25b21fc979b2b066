/*
 * Adapts a single-element validator so the same constraint can check each element of an Iterable
 * or of an array. Both adapters forward initialize to the enclosing validator, and their
 * checkValid walks the container and calls the enclosing checkValid on every element in turn. The
 * first element that throws ConstraintException ends the walk, and a null container passes without
 * any check.
 */
package com.lanvitor.hawkeye.constraint.validator;

import com.lanvitor.hawkeye.constraint.exception.ConstraintException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;

public abstract class BaseConstraintValidator<A extends Annotation, T> implements ConstraintValidator<A, T> {

    /**
     * The anonymous validator is raw-typed, so it receives Object and casts it without a check. A
     * value that is not an Iterable fails with ClassCastException inside checkValid.
     */
    public final ConstraintValidator<A, Iterable<T>> iterable() {
        return new ConstraintValidator() {
            @Override
            public void initialize(Annotation annotation, Type type) throws IllegalArgumentException {
                BaseConstraintValidator.this.initialize((A) annotation, type);
            }


            @Override
            public void checkValid(Object o) throws ConstraintException {
                checkEach((Iterable<T>) o);
            }


            public void checkEach(Iterable<T> value) throws ConstraintException {
                if (value == null) {
                    return;
                }
                for (T t : value) {
                    BaseConstraintValidator.this.checkValid(t);
                }
            }
        };
    }

    /**
     * Uses java.lang.reflect.Array so primitive arrays work too. Their elements come back boxed
     * before the unchecked cast to T.
     */
    public final ConstraintValidator<A, Object> array() {
        return new ConstraintValidator<A, Object>() {
            @Override
            public void initialize(A annotation, Type type) throws IllegalArgumentException {
                BaseConstraintValidator.this.initialize(annotation, type);
            }

            @Override
            public void checkValid(Object value) throws ConstraintException {
                if (value == null) {
                    return;
                }
                // Array.getLength throws IllegalArgumentException when value is not an array. The
                // length is read again on each pass of the loop.
                for (int i = 0; i < Array.getLength(value); i++)
                    BaseConstraintValidator.this.checkValid((T) Array.get(value, i));
            }
        };
    }
}
