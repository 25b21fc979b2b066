/*
 * Builds runtime InitParam instances, since the source-retained annotation cannot be read at run
 * time. Inner stores the single value, reports InitParam as its type, and compares equal to any
 * InitParam with the same value.
 */
package com.lanvitor.android.core.autoinit.annotation;

import com.lanvitor.android.annotation.core.internal.$Annotation$Util;

import java.lang.annotation.Annotation;
import java.util.Objects;

public class CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam {
    public static Inner newAnnotation(String value){
        return new Inner(value);
    }
    public static class Inner implements InitParam {
        private String value;
        Inner(String value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object instanceof InitParam) {
                InitParam other = (InitParam) object;
                // Reads the other side through value(), so an instance from any InitParam
                // implementation can match.
                return ($Annotation$Util.objectEquals(value, other.value()));
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes only the one value, so instances with equal values hash alike.
            int result = Objects.hash(value);
            return result;
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return InitParam.class;
        }

        @Override
        public String value() {
            return value;
        }

    }

}
