package com.lanvitor.android.annotation.core;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * <p> 注解收集器的基类
 * </p>
 *
 */
public interface AnnotationCollection {
    /**
     * 获取类指定的注解
     *
     * @param annotationClazz 注解的类名
     * @param <T>             模板
     * @return 注解实例
     */
    <T extends Annotation> T annotation(Class<T> annotationClazz);

    /**
     * 获取类上所有注解
     *
     * @return 注解列表
     */
    List<Class> annotationClasses();
}
