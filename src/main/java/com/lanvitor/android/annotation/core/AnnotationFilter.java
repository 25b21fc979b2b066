package com.lanvitor.android.annotation.core;

/**
 * <p> 注解过滤器
 * </p>
 *
 */
public interface AnnotationFilter<T> {
    /**
     * 对描述进行过滤
     *
     * @param clazz 类的描述
     * @return 过滤结果
     */
    boolean doFilter(T clazz);
}
