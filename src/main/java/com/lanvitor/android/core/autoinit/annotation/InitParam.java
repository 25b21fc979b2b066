/*
 * Source-only parameter annotation carrying one string; the matching CompilerCollection class
 * builds runtime instances of it.
 */
package com.lanvitor.android.core.autoinit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标注根据key取初始化参数
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface InitParam {
    String value();
}
