/*
 * Kept at runtime so the converter can read it from the service method by reflection.
 */
package retrofit2.ext;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method whose body is a standard response; StandardResponseConverters turns a
 * body that reports failure into a BizFailureException. Without key and value the body's own
 * "success" and "code" decide; with them, the int under key must be one of value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface StandardResponse {
    String key() default "";

    /**
     * Accepted values of the int under key, e.g. key "status" with value {0, 200} accepts either
     * one.
     */
    int[] value() default {};
}
