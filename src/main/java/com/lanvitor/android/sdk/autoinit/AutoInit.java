/*
 * Declares the name and description that build-time processing reads from a method. CLASS
 * retention keeps the annotation in class files but hides it from runtime reflection, and only
 * methods can carry it.
 */
package com.lanvitor.android.sdk.autoinit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static {@code init(AutoInitContext)} method; the build generates a
 * {@code <class>$$AutoInit} Initializable for it (sdk name = name, desc = description).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AutoInit {
    String name();

    String description();
}
