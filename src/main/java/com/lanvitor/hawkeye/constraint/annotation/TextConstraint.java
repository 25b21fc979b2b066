/*
 * Declares text length limits and a regular expression for a parameter or field, readable at
 * runtime.
 */
package com.lanvitor.hawkeye.constraint.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * description: 文本格式校验
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface TextConstraint {

    // The two length bounds default to 0 and Integer.MAX_VALUE, so unset limits allow any length.
    int minLength() default 0;

    int maxLength() default Integer.MAX_VALUE;

    String regex() default "";
}
