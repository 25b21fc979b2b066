/*
 * Checks a value's text form against length limits and an optional regex from a TextConstraint.
 * configure must run first to store the limits and install the converter; checkValid converts the
 * value to a string, then tests the maximum, the minimum and the pattern in that order, throwing
 * ConstraintException on the first failure.
 */
package unnamed;

import android.text.TextUtils;

import com.lanvitor.hawkeye.constraint.annotation.TextConstraint;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;
import com.lanvitor.hawkeye.constraint.utils.TypeUtil;
import com.lanvitor.hawkeye.constraint.validator.BaseConstraintValidator;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.regex.Pattern;

final class TextConstraintValidator<T> extends BaseConstraintValidator {

    private int minLength;
    private int maxLength;
    private String regex;
    private IoFunction<T, String> converter;

    @Override
    public void initialize(Annotation annotation, Type type) throws IllegalArgumentException {
        configure((TextConstraint) annotation, type);
    }

    public void configure(TextConstraint annotation, Type type) throws IllegalArgumentException {
        if (!TypeUtil.canUseTextConstraint(type)) {
            throw new IllegalArgumentException("TextConstraint can't constraint type "
                    + type.toString());
        }
        this.minLength = annotation.minLength();
        this.maxLength = annotation.maxLength();
        this.regex = annotation.regex();
        this.converter = new StringConverter();
        // A negative maximum is checked first, then a minimum above the maximum. Example:
        // minLength 5 with maxLength 3 fails the second check.
        if (maxLength < 0) {
            throw new IllegalArgumentException("maxLength must be greater than 0");
        }
        if (minLength > maxLength) {
            throw new IllegalArgumentException("The maxLength "
                    + maxLength + " is less than minLength " + minLength);
        }
    }

    @Override
    public void checkValid(Object value) throws ConstraintException {
        String text = null;
        try {
            // Null converts to the empty string, so a null value is only rejected when minLength
            // is above 0.
            text = converter.convert((T) value);
        } catch (IOException e) {
            throw new ConstraintException(e);
        }
        int len = 0;
        if (!TextUtils.isEmpty(text)) {
            len = text.length();
        }
        // Length counts UTF-16 chars, so a character outside the BMP counts as two.
        if (len > maxLength) {
            throw new ConstraintException("The String (" + text
                    + ") length is greater than the maximum length " + maxLength);
        }
        if (len < minLength) {
            throw new ConstraintException("The String (" + text
                    + ") length is less than minimum length " + minLength);
        }
        // Pattern.matches requires the whole string to match; empty text skips the regex, so an
        // empty value passes any pattern as long as minLength is 0.
        if (!TextUtils.isEmpty(regex) && len > 0 && !Pattern.matches(regex, text)) {
            throw new ConstraintException("The String (" + text
                    + ") does not match regex: " + regex);
        }
    }

    /**
     * Raw IoFunction that never throws: null becomes empty, anything else its toString.
     */
    class StringConverter implements IoFunction {

        private StringConverter() {
        }

        @Override
        public Object convert(Object obj) throws IOException {
            return toText((T) obj);
        }

        public String toText(T obj) {
            if (obj == null) {
                return "";
            }
            if (obj instanceof CharSequence) {
                return obj.toString();
            }
            return obj.toString();
        }

    }

}
