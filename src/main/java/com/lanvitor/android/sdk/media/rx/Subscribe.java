/*
 * Annotation read reflectively by RxBus.register, hence runtime retention; threadMode picks where
 * delivery happens.
 */
package com.lanvitor.android.sdk.media.rx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method of a registered object as receiving the {@link RxBus} events of
 * its argument's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * By default, delivery runs synchronously inside post.
     */
    ThreadMode threadMode() default ThreadMode.POSTING;
}
