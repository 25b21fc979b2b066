/*
 * Validates a map by per-key rules from a MapConstraint annotation. configure must run first: it
 * turns each MapElement into a rule of one child validator plus an optional flag. checkValid then
 * runs each rule's validator on the map's value for that key and fails on absent required keys;
 * keys without a rule are ignored.
 */
package unnamed;

import android.text.TextUtils;

import com.lanvitor.hawkeye.constraint.annotation.BodyConstraint;
import com.lanvitor.hawkeye.constraint.annotation.MapConstraint;
import com.lanvitor.hawkeye.constraint.annotation.MapElement;
import com.lanvitor.hawkeye.constraint.annotation.NumConstraint;
import com.lanvitor.hawkeye.constraint.annotation.TextConstraint;
import com.lanvitor.hawkeye.constraint.exception.ConstraintException;
import com.lanvitor.hawkeye.constraint.utils.TypeUtil;
import com.lanvitor.hawkeye.constraint.validator.BaseConstraintValidator;
import com.lanvitor.hawkeye.constraint.validator.ConstraintValidator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

final class MapConstraintValidator extends BaseConstraintValidator {

    /**
     * Filled only by configure; a repeated key overwrites the earlier rule.
     */
    private final Map<String, MapElementRule> elements = new HashMap<>();

    @Override
    public void checkValid(Object value) throws ConstraintException {
        validateMap((Map<String, ?>) value);
    }

    @Override
    public void initialize(Annotation annotation, Type type) throws IllegalArgumentException {
        configure((MapConstraint) annotation, type);
    }

    public void configure(MapConstraint annotation, Type type) throws IllegalArgumentException {
        Class<?> clazz = TypeUtil.getRawType(type);
        // Checks the raw type, so any Map implementation passes whatever its type arguments.
        if (!Map.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("MapConstraint can't constraint type "
                    + type.toString());
        }
        MapElement[] mapElements = annotation.value();
        for (MapElement e : mapElements) {
            String key = e.key();
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("MapElement key can't be NULL");
            }
            elements.put(key, createElementValidator(e));
        }
        // An annotation with no elements is rejected here.
        if (elements.isEmpty()) {
            throw new IllegalArgumentException("MapConstraint element can't be NULL");
        }
    }

    public void validateMap(Map<String, ?> map) throws ConstraintException {
        // A null map passes even when required keys are configured.
        if (map == null) {
            return;
        }
        for (String key : elements.keySet()) {
            MapElementRule rule = elements.get(key);
            Object value = map.get(key);
            // A key mapped to null counts the same as an absent key.
            if (value != null) {
                try {
                    rule.validator.checkValid(value);
                } catch (ConstraintException e) {
                    String msg = "Map element check ERROR! key is " + key + "\n" + e.getMessage();
                    // Prepends the failing key while keeping the child's message and cause.
                    throw new ConstraintException(msg, e);
                }
                continue;
            }
            if (!rule.optional) {
                throw new ConstraintException("Parameter map missing element, key is " + key);
            }
        }
    }

    /**
     * Choose an appropriate constraint
     */
    private MapElementRule createElementValidator(MapElement e) throws IllegalArgumentException {
        // Precedence is range, then text, then type: the first that differs from its unconstrained
        // form decides, and the rest are ignored. Example: an element with from = 0 and a regex
        // gets only a numeric validator.
        ConstraintValidator validator;
        if (!isUnconstrainedRange(e.range())) {
            validator = ValidatorFactory.createValidator(NumConstraint.class, Double.class);
            validator.initialize(e.range(), Double.class);
            return new MapElementRule(validator, e.optional());
        }
        if (!isUnconstrainedText(e.text())) {
            validator = ValidatorFactory.createValidator(TextConstraint.class, String.class);
            validator.initialize(e.text(), String.class);
            return new MapElementRule(validator, e.optional());
        }
        if (!isVoidType(e.type())) {
            // Given a null annotation and the element's declared class as the type.
            validator = ValidatorFactory.createValidator(BodyConstraint.class, String.class);
            validator.initialize(null, e.type());
            return new MapElementRule(validator, e.optional());
        }
        throw new IllegalArgumentException("You need create a constraint for MapConstraint");
    }

    private boolean isUnconstrainedRange(NumConstraint e) {
        // Open infinite bounds with both ends inclusive mean no range was set; changing any of the
        // four makes it a constraint.
        if (e.from() == Double.NEGATIVE_INFINITY
                && e.to() == Double.POSITIVE_INFINITY
                && e.fromInclusive()
                && e.toInclusive()) {
            return true;
        }
        return false;
    }

    private boolean isUnconstrainedText(TextConstraint e) {
        // Any change to the length bounds, or any regex, makes this a text constraint.
        if (e.minLength() == 0
                && e.maxLength() == Integer.MAX_VALUE
                && "".equals(e.regex())) {
            return true;
        }
        return false;
    }

    private boolean isVoidType(Class c) {
        return c == void.class;
    }

    /**
     * Child validator plus whether its key may be missing or null.
     */
    class MapElementRule {

        private ConstraintValidator validator;
        private boolean optional;

        private MapElementRule(ConstraintValidator validator, boolean optional) {
            this.validator = validator;
            this.optional = optional;
        }

    }

}
