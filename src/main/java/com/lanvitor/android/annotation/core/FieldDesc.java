/*
 * Describes one collected field: its name, declaring class, modifier bits, type and annotations,
 * with varargs set and get for access; BeanMethod is an abstract pair with matching signatures.
 */
package com.lanvitor.android.annotation.core;

import java.lang.reflect.Type;

/**
 * <p> 当前的类的字段
 * </p>
 *
 */
public interface FieldDesc extends AnnotationCollection {
    /**
     * 获取字段的名字
     *
     * @return 字段的名字
     */
    String name();

    /**
     * 返回声明当前字段的类
     *
     * @return 声明的类
     */
    Class declareRealClazz();

    int modifier();

    Type type();

    void set(Object... arguments);

    <T> T get(Object... arguments);

    abstract class BeanMethod {
        public abstract void set(Object... args);

        public abstract Object get(Object... args);
    }
}
