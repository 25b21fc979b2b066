/*
 * Builds a fresh validator for a constraint annotation type and the declared type it guards.
 * Built-in annotations map to their validators through a fixed table; any other annotation is
 * resolved through its Constraint meta-annotation. Validators extending BaseConstraintValidator
 * are then adapted for Iterable or array types.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.lanvitor.hawkeye.constraint.annotation.BodyConstraint;
import com.lanvitor.hawkeye.constraint.annotation.Constraint;
import com.lanvitor.hawkeye.constraint.annotation.MapConstraint;
import com.lanvitor.hawkeye.constraint.annotation.NotNull;
import com.lanvitor.hawkeye.constraint.annotation.NumConstraint;
import com.lanvitor.hawkeye.constraint.annotation.TextConstraint;
import com.lanvitor.hawkeye.constraint.utils.TypeUtil;
import com.lanvitor.hawkeye.constraint.validator.BaseConstraintValidator;
import com.lanvitor.hawkeye.constraint.validator.ConstraintValidator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建一个验证器
 *
 */
public final class ValidatorFactory {

    /**
     * Unmodifiable after the static block, so lookups need no locking.
     */
    private static final Map<
            Class<? extends Annotation>, Class<? extends ConstraintValidator>> validatorClasses;

    static {
        Map<Class<? extends Annotation>, Class<? extends ConstraintValidator>> map = new HashMap<>();
        map.put(NumConstraint.class, NumConstraintValidator.class);
        map.put(TextConstraint.class, TextConstraintValidator.class);
        map.put(MapConstraint.class, MapConstraintValidator.class);
        map.put(BodyConstraint.class, BodyConstraintValidator.class);
        map.put(NotNull.class, NotNullValidator.class);
        validatorClasses = Collections.unmodifiableMap(map);
    }

    private static ConstraintValidator instantiate(
            Class<? extends ConstraintValidator> validatorClass) {
        try {
            // Needs an accessible no-argument constructor; the reflective failures are reported as
            // IllegalArgumentException.
            return validatorClass.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Nullable
    public static ConstraintValidator createValidator(
            Class<? extends Annotation> annotation, Type type) {
        // The built-in table takes precedence over any Constraint meta-annotation on the same
        // annotation.
        Class<? extends ConstraintValidator> validatorClass = validatorClasses.get(annotation);
        if (validatorClass == null) {
            Constraint c = annotation.getAnnotation(Constraint.class);
            if (c != null) {
                validatorClass = c.validatedBy();
                if (validatorClass == null) {
                    return null;
                }
            } else {
                // An annotation with neither a table entry nor Constraint yields null, so callers
                // must check.
                return null;
            }
        }
        ConstraintValidator validator = instantiate(validatorClass);
        if (validator instanceof BaseConstraintValidator) {
            // The raw type decides wrapping: an Iterable, tested first, or an array gets the
            // validator returned by iterable() or array(); other types keep the plain validator.
            Class<?> clazz = TypeUtil.getRawType(type);
            BaseConstraintValidator v = (BaseConstraintValidator) validator;
            if (Iterable.class.isAssignableFrom(clazz)) {
                validator = v.iterable();
            } else if (clazz.isArray()) {
                validator = v.array();
            }
        }
        // The annotation itself is not passed in here; the caller must still call initialize.
        return validator;
    }

}
