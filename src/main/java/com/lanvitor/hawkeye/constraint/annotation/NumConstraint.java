/*
 * Declares a numeric range for a parameter or field, readable at runtime, with a separate flag for
 * whether each bound is inclusive.
 */
package com.lanvitor.hawkeye.constraint.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface NumConstraint {

    // Defaults to negative infinity, so the range is open below unless set. For example, from = 0
    // admits 0 when fromInclusive is true and excludes it when false.
    double from() default Double.NEGATIVE_INFINITY;

    // Defaults to positive infinity, leaving the range open above unless set.
    double to() default Double.POSITIVE_INFINITY;

    /**
     * from >= 2.5 >= from-Double => fromInclusive=true
     * from > 2.5  > from-Double => fromInclusive=false
     */
    boolean fromInclusive() default true;

    /**
     * to <= 2.5 <= to-Double => toInclusive= true
     * to < 2.5  < to-Double => toInclusive= false
     */
    boolean toInclusive() default true;
}
