/*
 * Creates runtime instances of the member-less InitContext marker. annotationType reports
 * InitContext, and equals and hashCode are Object's identity versions.
 */
package com.lanvitor.android.core.autoinit.annotation;

import java.lang.annotation.Annotation;

public class CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitContext {
    public static Inner newAnnotation(){
        return new Inner();
    }
    public static class Inner implements InitContext {
        Inner() {
        }

        @Override
        public Class<? extends Annotation> annotationType() {
            return InitContext.class;
        }

    }

}
