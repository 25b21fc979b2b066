/*
 * Builds runtime objects that behave as InitAuto annotations, which exist only in source because
 * of their SOURCE retention and so cannot be read by reflection. newAnnotation passes the five
 * member values to Inner, whose accessors return them. Inner's equals accepts any InitAuto with
 * the same values and compares the two arrays by content. hashCode combines the same values, so
 * equal instances hash alike.
 */
package com.lanvitor.android.core.autoinit.annotation;

import com.lanvitor.android.annotation.core.internal.$Annotation$Util;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Objects;

public class CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitAuto {
    public static Inner newAnnotation(String name, String[] includes, String[] depend, String description, AutoInitTiming when){
        return new Inner(name, includes, depend, description, when);
    }
    public static class Inner implements InitAuto {
        private String name;
        private String[] includes;
        private String[] depend;
        private String description;
        private AutoInitTiming when;
        Inner(String name, String[] includes, String[] depend, String description, AutoInitTiming when) {
            this.name = name;
            this.includes = includes;
            this.depend = depend;
            this.description = description;
            this.when = when;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object instanceof InitAuto) {
                InitAuto other = (InitAuto) object;
                // Compares against the other object's accessors rather than its fields, so an
                // instance from any InitAuto implementation can match. The order of the array
                // members does not matter for the result, but the order inside each array does.
                return ($Annotation$Util.objectEquals(name, other.name()))
                        && Arrays.equals(includes, other.includes())
                        && Arrays.equals(depend, other.depend())
                        && ($Annotation$Util.objectEquals(description, other.description()))
                        && (when == other.when());
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = Objects.hash(name, description, when);
            // Arrays.hashCode uses element contents, matching the Arrays.equals checks in equals.
            // For example, two instances built from separate but equal arrays get the same hash.
            result = 31 * result + Arrays.hashCode(includes);
            result = 31 * result + Arrays.hashCode(depend);
            return result;
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return InitAuto.class;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public String[] includes() {
            // Returns a copy, so changing the returned array leaves the includes held by this
            // instance unchanged; depend() does the same.
            return includes.clone();
        }

        @Override
        public String[] depend() {
            return depend.clone();
        }

        @Override
        public String description() {
            return description;
        }

        @Override
        public AutoInitTiming when() {
            return when;
        }

    }

}
