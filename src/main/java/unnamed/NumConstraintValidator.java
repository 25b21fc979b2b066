/*
 * Checks that a value, converted to a double, lies within the bounds of a NumConstraint, with each
 * end open or closed. configure must run first to load the bounds and install the converter;
 * checkValid then converts, compares and throws ConstraintException on the first violated rule. A
 * null value passes; conversion failures become ConstraintExceptions.
 */
package unnamed;

import com.lanvitor.hawkeye.constraint.annotation.NumConstraint;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;
import com.lanvitor.hawkeye.constraint.utils.TypeUtil;
import com.lanvitor.hawkeye.constraint.validator.BaseConstraintValidator;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

final class NumConstraintValidator<T> extends BaseConstraintValidator {

    private double min;
    private double max;
    private boolean minInclusive;
    private boolean maxInclusive;
    /**
     * Created in configure, so configure must precede any check of a non-null value.
     */
    private IoFunction<T, Double> converter;

    @Override
    public void initialize(Annotation annotation, Type type) throws IllegalArgumentException {
        configure((NumConstraint) annotation, type);
    }

    public void configure(NumConstraint annotation, Type type) throws IllegalArgumentException {
        // Rejects declared types TypeUtil reports as unsuitable, before any field is set.
        if (!TypeUtil.canUseNumConstraint(type)) {
            throw new IllegalArgumentException("NumConstraint can't constraint type "
                    + type.toString());
        }
        this.min = annotation.from();
        this.max = annotation.to();
        this.minInclusive = annotation.fromInclusive();
        this.maxInclusive = annotation.toInclusive();
        this.converter = new DoubleConverter();
        // Equal bounds are allowed; with both ends inclusive only that exact number passes.
        if (min > max) {
            throw new IllegalArgumentException("The maximum "
                    + max + " is less than minimum " + min);
        }
    }

    @Override
    public void checkValid(Object value) throws ConstraintException {
        if (value == null) {
            // Null passes; only non-null values are range-checked.
            return;
        }
        Double number = null;
        try {
            number = converter.convert((T) value);
        } catch (IOException e) {
            throw new ConstraintException(e);
        }
        // Strict comparisons come first, and the equality checks below then handle open ends.
        // Example: from 0 exclusive, to 10 inclusive: 0 fails at the minimum-equality check, 10
        // passes, 10.5 fails as above the maximum.
        if (number < min) {
            throw new ConstraintException("The parameter "
                    + number + " is less than the minimum " + min);
        }
        if (number > max) {
            throw new ConstraintException("The parameter "
                    + number + " is greater than the maximum " + max);
        }
        if (number == min && !minInclusive) {
            throw new ConstraintException("The parameter is "
                    + number + " and constraint does not include the minimum " + min);
        }
        if (number == max && !maxInclusive) {
            throw new ConstraintException("The parameter is "
                    + number + " and constraint does not include the maximum " + max);
        }
    }

    /**
     * Raw IoFunction whose convert widens any boxed primitive number to Double or parses a string;
     * other types and null throw IOException.
     */
    class DoubleConverter implements IoFunction {

        private DoubleConverter() {
        }

        @Override
        public Object convert(Object obj) throws IOException {
            return toDouble((T) obj);
        }

        public Double toDouble(T obj) throws IOException {
            if (obj == null) {
                throw new IOException("Value is null and cannot be cast to java.lang.Double");
            }
            if (obj instanceof Byte) {
                // Multiplying by 1d widens to double.
                return 1d * ((Byte) obj).byteValue();
            }
            if (obj instanceof Short) {
                return 1d * ((Short) obj).shortValue();
            }
            if (obj instanceof Integer) {
                return 1d * ((Integer) obj).intValue();
            }
            if (obj instanceof Long) {
                // Longs beyond 2^53 lose precision in this conversion.
                return 1d * ((Long) obj).longValue();
            }
            if (obj instanceof Float) {
                return 1d * ((Float) obj).floatValue();
            }
            if (obj instanceof Double) {
                return 1d * (Double) obj;
            }
            if (obj instanceof String) {
                try {
                    // Double.valueOf accepts forms such as "1e3", which becomes 1000.0.
                    return Double.valueOf((String) obj);
                } catch (NumberFormatException e) {
                    // Turned into IOException so checkValid reports it as a ConstraintException.
                    throw new IOException("String " + obj
                            + " cannot be cast to java.lang.Double");
                }
            }
            throw new IOException(obj.getClass().getName()
                    + " cannot be cast to java.lang.Double");
        }

    }

}
