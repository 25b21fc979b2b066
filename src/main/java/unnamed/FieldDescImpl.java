/*
 * Describes one field: its name, declaring class, modifiers, generic type and annotations. Reading
 * and writing the value go through a BeanMethod. Fields have no constructor and are assigned
 * directly.
 */
package unnamed;

import com.lanvitor.android.annotation.core.FieldDesc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FieldDescImpl implements FieldDesc {

    String fieldName;
    Class declareClazz;
    Integer modifiers;
    Type fieldType;
    Map<Class, Annotation> annotationMap;
    BeanMethod beanMethod;

    @Override
    public int modifier() {
        // modifiers is an Integer, so unboxing throws NullPointerException if it was never set.
        return modifiers;
    }

    @Override
    public String name() {
        return fieldName;
    }

    @Override
    public Class declareRealClazz() {
        return declareClazz;
    }

    @Override
    public void set(Object... args) {
        // Both set and get hand the caller's arguments to beanMethod unchanged.
        beanMethod.set(args);
    }

    @Override
    public <T> T get(Object... args) {
        return (T) beanMethod.get(args);
    }

    @Override
    public Type type() {
        return fieldType;
    }


    public <T extends Annotation> T annotation(Class<T> clazz) {
        if (annotationMap.containsKey(clazz)) {
            return (T) annotationMap.get(clazz);
        }
        return null;
    }

    public List<Class> annotationClasses() {
        return new ArrayList(this.annotationMap.keySet());
    }
}
