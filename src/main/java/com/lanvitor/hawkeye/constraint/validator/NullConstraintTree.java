/*
 * A ConstraintTree that ignores initialization and accepts every value, for use where a tree
 * object is needed but no constraints apply.
 */
package com.lanvitor.hawkeye.constraint.validator;

import com.lanvitor.hawkeye.constraint.exception.ConstraintException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class NullConstraintTree extends ConstraintTree {

    public NullConstraintTree() {
    }

    @Override
    public void initialize(Annotation annotation, Type fieldType) throws IllegalArgumentException {
    }

    @Override
    public void checkValid(Object value) throws ConstraintException {
    }
}
