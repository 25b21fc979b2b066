/*
 * Source-only method annotation naming an init step, with optional includes and depend lists, a
 * description and an AutoInitTiming.
 */
package com.lanvitor.android.core.autoinit.annotation;

import com.lanvitor.android.annotation.annotations.ShadowBinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标注初始化方法
 */
@ShadowBinding()
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface InitAuto {
    String name();

    String[] includes() default {};

    String[] depend() default {};

    String description();

    AutoInitTiming when();
}
