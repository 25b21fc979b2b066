/*
 * Source-retained annotation for types, methods and fields that carries a Meta array, empty by
 * default, and is itself marked @ShadowBinding.
 */
package com.lanvitor.android.annotation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@ShadowBinding
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface Collect {
    Meta[] value() default {};
}
