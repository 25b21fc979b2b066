/*
 * Meta-annotation that is kept at runtime and placed only on annotation types. Through validatedBy
 * it names the ConstraintValidator class that checks values carrying that annotation.
 */
package com.lanvitor.hawkeye.constraint.annotation;

import com.lanvitor.hawkeye.constraint.validator.ConstraintValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a custom constraint annotation and names the validator that checks it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Constraint {
    Class<? extends ConstraintValidator> validatedBy();
}
