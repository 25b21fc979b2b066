/*
 * Describes the rule for one map entry: its key, whether it may be absent, its numeric and text
 * constraints, and its type. MapConstraint's value holds these.
 */
package com.lanvitor.hawkeye.constraint.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface MapElement {
    String key();

    boolean optional() default false;

    /**
     * Defaults to a NumConstraint whose bounds run from negative to positive infinity.
     */
    NumConstraint range() default @NumConstraint;

    /**
     * Defaults to a TextConstraint with lengths from 0 to Integer.MAX_VALUE.
     */
    TextConstraint text() default @TextConstraint;

    /**
     * 除基本类型、String外的自定义类型，或者继承至BaseJson
     */
    Class<?> type() default void.class;
}
