/*
 * Describes a collected class: annotations via AnnotationCollection, plus clazz() returning a
 * ClassStruct with the real Class, its interfaces and superclass structure.
 */
package com.lanvitor.android.annotation.core;

import java.util.List;

/**
 * <p> 类对象
 * </p>
 *
 */
public interface ClassDesc extends AnnotationCollection {

    /**
     * <p> 类的结构
     * </p>
     *
     */
    interface ClassStruct {
        boolean extend(Class target);

        List<Class> interfaces();

        ClassStruct supers();

        Class realClass();
    }

    ClassStruct clazz();


}
