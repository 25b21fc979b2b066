/*
 * Runtime-retained parameter annotation that carries a list of MapElement rules, one for each map
 * key.
 */
package com.lanvitor.hawkeye.constraint.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 针对Field Map做属性的配置
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface MapConstraint {
    /**
     * Defaults to an empty array, so a bare annotation lists no keys.
     */
    MapElement[] value() default {};
}
