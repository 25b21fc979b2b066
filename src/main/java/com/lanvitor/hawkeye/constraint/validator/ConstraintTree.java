/*
 * Groups the validators built for one field's annotations and runs them all against a value.
 * create asks ValidatorFactory for a validator per annotation type and field type, initializes
 * each one with its annotation before storing it, and skips annotations for which the factory
 * returns null. checkValid then calls every stored validator, so the first ConstraintException
 * thrown propagates to the caller.
 */
package com.lanvitor.hawkeye.constraint.validator;

import android.support.annotation.Nullable;

import com.lanvitor.hawkeye.constraint.exception.ConstraintException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import unnamed.ValidatorFactory;

public class ConstraintTree implements ConstraintValidator {

    /**
     * Held in a HashSet, so validators do not run in annotation order.
     */
    private final Set<ConstraintValidator> validators;


    protected ConstraintTree() {
        validators = new HashSet<>();
    }

    /**
     * Returns null rather than an empty tree when there are no annotations or no field type. If no
     * annotation gets a validator, the tree is empty and accepts any value.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static ConstraintTree create(Annotation[] annotations, Type fieldType) throws IllegalArgumentException {
        if (annotations == null || annotations.length == 0 || fieldType == null) {
            return null;
        }
        ConstraintTree tree = new ConstraintTree();
        for (Annotation annotation : annotations) {
            ConstraintValidator validator = ValidatorFactory.createValidator(annotation.annotationType(), fieldType);
            if (validator != null) {
                validator.initialize(annotation, fieldType);
                tree.validators.add(validator);
            }
        }
        return tree;
    }


    @Override
    public void initialize(Annotation annotation, Type fieldType) throws IllegalArgumentException {

    }

    @Override
    public void checkValid(Object value) throws ConstraintException {
        for (ConstraintValidator constraintValidator : validators) {
            constraintValidator.checkValid(value);
        }
    }

}
