/*
 * Rejects only null; configure reads nothing from the annotation, so every non-null value of any
 * type passes.
 */
package unnamed;

import com.lanvitor.hawkeye.constraint.annotation.NotNull;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;
import com.lanvitor.hawkeye.constraint.validator.BaseConstraintValidator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class NotNullValidator extends BaseConstraintValidator {

    @Override
    public void initialize(Annotation annotation, Type type) throws IllegalArgumentException {
        // The cast fails with ClassCastException for any annotation other than NotNull.
        configure((NotNull) annotation, type);
    }

    @Override
    public void checkValid(Object value) throws ConstraintException {
        // Fails with ConstraintException, as the other validators do.
        if (value == null) {
            throw new ConstraintException("value is NULL");
        }
    }

    /**
     * Nothing to store: the annotation carries no settings this validator reads.
     */
    public void configure(NotNull annotation, Type type) throws IllegalArgumentException {
    }

}
