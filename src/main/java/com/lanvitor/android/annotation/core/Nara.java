/*
 * Entry point for querying annotation descriptors grouped by a Class key. Its static initializer
 * loads CompilerCollection$AnnotationClassInit by name before any method runs. Class, method and
 * field lookups then read the ClassDescCache, MethodDescCache and FieldDescCache singletons.
 * Callers build a finder with findClass, findMethod or findField and chain withAnnotations, filter
 * and, for classes, withExtends. Calling list() then passes the collected criteria to the cache.
 */
package com.lanvitor.android.annotation.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClassDescCache;
import unnamed.ComparatorRegistry;
import unnamed.FieldDescCache;
import unnamed.MethodDescCache;

public final class Nara {

    static {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Class.forName initialises the named class, running its static setup; the elapsed
            // milliseconds are logged under the tag lanvitor.
            Class.forName("com.lanvitor.android.annotation.core.CompilerCollection$AnnotationClassInit");
            Log.i("lanvitor", "init annotated class with time(" + (System.currentTimeMillis() - currentTimeMillis) + "ms)");
        } catch (Exception e) {
            // Any failure, such as the class being absent, is only printed, so Nara itself still
            // loads.
            e.printStackTrace();
        }
    }

    /**
     * Factories go to the shared ComparatorRegistry singleton, not to individual finders.
     */
    public static void addComparatorFactory(ComparatorFactory factory) {
        ComparatorRegistry.getInstance().registerFactory(factory);
    }

    /**
     * Each groups method returns the key strings held by the matching cache singleton.
     */
    public static List<String> classGroups() {
        return ClassDescCache.getInstance().getKeys();
    }

    public static List<String> methodGroups() {
        return MethodDescCache.getInstance().getKeys();
    }

    public static List<String> fieldGroups() {
        return FieldDescCache.getInstance().getKeys();
    }


    public static ClassFinder findClass(Class group) {
        return new ClassFinder(group);
    }

    public static MethodFinder findMethod(Class group) {
        return new MethodFinder(group);
    }

    public static FieldFinder findField(Class group) {
        return new FieldFinder(group);
    }

    /**
     * Shared finder state: a non-null group, the annotation classes to match (empty by default)
     * and filters kept in the order they were added.
     */
    abstract static class BaseFinder<T> {
        Class group;
        Class[] annotations = new Class[0];
        List<AnnotationFilter<T>> filters = new ArrayList<>();

        BaseFinder(Class group) {
            if (group == null) {
                throw new IllegalArgumentException("ClassFinder group can't be null");
            }
            this.group = group;
        }

        /**
         * A null array is ignored and keeps the previous value; calling with no arguments passes
         * an empty array and clears earlier annotations.
         */
        protected BaseFinder withAnnotations(Class... annotations) {
            if (annotations != null) {
                this.annotations = annotations;
            }
            return this;
        }

        /**
         * Filters accumulate across calls instead of replacing each other; a null filter is
         * rejected at once.
         */
        protected BaseFinder filter(AnnotationFilter<T> filter) {
            if (filter == null) {
                throw new IllegalArgumentException("filter can't be null");
            }
            filters.add(filter);
            return this;
        }
    }

    public final static class ClassFinder extends BaseFinder<ClassDesc> {

        Class[] extendsTypes = new Class[0];

        ClassFinder(Class group) {
            super(group);
        }

        /**
         * Unlike withAnnotations, this stores its argument without a null check, so null reaches
         * getClassDescs as is.
         */
        public ClassFinder withExtends(Class... extendsTypes) {
            this.extendsTypes = extendsTypes;
            return this;
        }

        /**
         * Each finder overrides the protected base methods as public ones returning its own type,
         * so chained calls keep access to list().
         */
        @Override
        public ClassFinder withAnnotations(Class... annoations) {
            super.withAnnotations(annoations);
            return this;
        }

        @Override
        public ClassFinder filter(AnnotationFilter<ClassDesc> filter) {
            super.filter(filter);
            return this;
        }

        /**
         * Nothing is stored in the finder; each call queries the cache again with the current
         * criteria.
         */
        public List<ClassDesc> list() {
            return ClassDescCache.getInstance().getClassDescs(group, extendsTypes, annotations, filters);
        }
    }

    public final static class MethodFinder extends BaseFinder<MethodDesc> {

        MethodFinder(Class group) {
            super(group);
        }

        @Override
        public MethodFinder withAnnotations(Class... annoations) {
            super.withAnnotations(annoations);
            return this;
        }

        @Override
        public MethodFinder filter(AnnotationFilter<MethodDesc> filter) {
            super.filter(filter);
            return this;
        }

        public List<MethodDesc> list() {
            return MethodDescCache.getInstance().getMethodDescs(group, annotations, filters);
        }
    }

    public static final class FieldFinder extends BaseFinder<FieldDesc> {

        FieldFinder(Class group) {
            super(group);
        }

        @Override
        public FieldFinder withAnnotations(Class... annoations) {
            super.withAnnotations(annoations);
            return this;
        }

        @Override
        public FieldFinder filter(AnnotationFilter<FieldDesc> filter) {
            super.filter(filter);
            return this;
        }

        public List<FieldDesc> list() {
            return FieldDescCache.getInstance().getFieldDescs(group, annotations, filters);
        }
    }

}
