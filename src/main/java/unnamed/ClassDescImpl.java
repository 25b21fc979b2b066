/*
 * Holds reflected data about a class: a ClassStructImpl chain linking the class to its superclass
 * struct, plus its annotations keyed by annotation type. Fields have no setters and are assigned
 * directly, and the list accessors return copies.
 */
package unnamed;

import com.lanvitor.android.annotation.core.ClassDesc;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ClassDescImpl implements ClassDesc {
    ClassDescImpl.ClassStructImpl classStruct;
    Map<Class, Annotation> annotationMap;
    List<Class> interfaces;


    @Override
    public ClassStruct clazz() {
        return classStruct;
    }

    public <T extends Annotation> T annotation(Class<T> clazz) {
        // Returns null when no annotation of that type was recorded.
        if (annotationMap.containsKey(clazz)) {
            return (T) annotationMap.get(clazz);
        }
        return null;
    }

    public List<Class> annotationClasses() {
        return new ArrayList(this.annotationMap.keySet());
    }

    public String toString() {
        return "ClassDesc{clazz=" + this.classStruct + '}';
    }

    static final class ClassStructImpl implements ClassStruct {

        Class realClass;
        ClassStructImpl superStruct;
        List<Class> interfaceList;

        @Override
        public Class realClass() {
            return this.realClass;
        }

        @Override
        public ClassStruct supers() {
            return superStruct;
        }

        @Override
        public List<Class> interfaces() {
            // A new copy on each call, so callers can change the returned list without touching
            // the struct.
            return new ArrayList(interfaceList);
        }

        @Override
        public boolean extend(Class clazz) {
            // True when realClass is clazz itself or a subclass or implementation of it; for
            // example, extend(Object.class) is true for every non-null realClass.
            return clazz.isAssignableFrom(realClass);
        }

        public String toString() {
            return "ClassStructImpl{clazz=" + this.realClass + ", superClass=" + this.superStruct
                    + ", listInterface=" + this.interfaceList + '}';
        }
    }
}
