package com.lanvitor.hawkeye.constraint.validator;

import com.lanvitor.hawkeye.constraint.exception.ConstraintException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * initialize runs once per annotation and field before any checkValid call.
 */
public interface ConstraintValidator<A extends Annotation, T> {
    /**
     * 验证约束是否合法
     *
     * @param annotation 约束注解
     * @param fieldType  注解对应的字段类型
     * @throws IllegalArgumentException 非法的约束
     */
    void initialize(A annotation, Type fieldType) throws IllegalArgumentException;


    /**
     * 验证数据是否合法
     *
     * @param value 待验证的数据
     * @throws ConstraintException 不合法时抛出
     */
    void checkValid(T value) throws ConstraintException;
}
