/*
 * Checks the fields of a body object against constraint annotations placed on those fields.
 * initialize must run first: it resolves the raw class of the given type, builds one
 * ConstraintTree for each declared field that yields one, and stores the trees by field name.
 * checkValid then looks each stored field up by name, reads it reflectively from the value and
 * runs its tree. Setup errors surface as IllegalArgumentException and check failures as
 * ConstraintException, both prefixed with the class and field name.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.lanvitor.hawkeye.constraint.annotation.BodyConstraint;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;
import com.lanvitor.hawkeye.constraint.utils.TypeUtil;
import com.lanvitor.hawkeye.constraint.validator.BaseConstraintValidator;
import com.lanvitor.hawkeye.constraint.validator.ConstraintTree;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * body 类字段限定
 */

final class BodyConstraintValidator<T> extends BaseConstraintValidator {

    /**
     * Raw class resolved in initFields; checkValid reads fields through it, so it stays null until
     * initialization has run.
     */
    private Class<?> rawType;
    /**
     * Maps field name to tree; only fields for which ConstraintTree.create returned a non-null
     * tree are present.
     */
    private final Map<String, ConstraintTree> fieldTrees = new HashMap<>();

    @Override
    public void initialize(@Nullable Annotation constraintAnnotation, Type type) throws IllegalArgumentException {
        // The annotation is cast to BodyConstraint, so a non-null annotation of any other type
        // throws ClassCastException here.
        initFields((BodyConstraint) constraintAnnotation, type);
    }

    public void initFields(@Nullable BodyConstraint constraintAnnotation, Type type) throws IllegalArgumentException {

        rawType = TypeUtil.getRawType(type);

        // getDeclaredFields covers only fields declared by the raw class itself, so inherited
        // fields are never constrained.
        for (Field field : rawType.getDeclaredFields()) {
            Annotation[] annotations = field.getDeclaredAnnotations();
            try {
                ConstraintTree tree = ConstraintTree.create(annotations, field.getType());
                if (tree != null) {
                    fieldTrees.put(field.getName(), tree);
                }
            } catch (IllegalArgumentException e) {
                // The rethrown message names the class and the failing field, then appends the
                // original message.
                String msg = rawType.getName() + " field " + field.getName() + " is ERROR.\n" + e.getMessage();
                throw new IllegalArgumentException(msg);
            }
        }

        // A body type with no constrained field is rejected at setup instead of passing every
        // later check.
        if (fieldTrees.isEmpty()) {
            String msg = rawType.getName() + ", there is no field to constrain";
            throw new IllegalArgumentException(msg);
        }
    }

    @Override
    public void checkValid(Object value) throws ConstraintException {
        // A null body passes without any field being read.
        if (value == null) {
            return;
        }

        for (String fieldName : fieldTrees.keySet()) {
            try {
                // The field is looked up again by name on every call; a lookup failure is turned
                // into a ConstraintException below.
                Field field = rawType.getDeclaredField(fieldName);
                // setAccessible lets private fields be read.
                field.setAccessible(true);

                Object fieldValue = field.get(value);

                ConstraintTree tree = fieldTrees.get(fieldName);
                tree.checkValid(fieldValue);
            } catch (NoSuchFieldException e) {
                throw new ConstraintException(value.getClass().getName() + " can't find field " + fieldName, e);
            } catch (IllegalAccessException e) {
                throw new ConstraintException(value.getClass().getName() + " can't access field " + fieldName, e);
            } catch (ConstraintException e) {
                String msg = value.getClass().getName() + " the field "
                        + fieldName + " constraint ERROR.\n" + e.getMessage();
                throw new ConstraintException(msg);
            }
        }
    }

}
