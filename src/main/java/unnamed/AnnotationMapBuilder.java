/*
 * Adds one annotation to a map keyed by annotation type. When no map is passed it creates a
 * HashMap. Any argument of the wrong runtime type throws IllegalArgumentException before anything
 * is put.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

final class AnnotationMapBuilder {

    static Map<Class, Annotation> putAnnotation(Object map, Object clazz, Object annotation) {
        // A null map starts a new one, so a caller can begin with null and keep passing the
        // returned map into the next call.
        if (map == null) {
            map = new HashMap<Class, Annotation>();
        }
        if (!(map instanceof Map)) {
            throw new IllegalArgumentException("addAnnotation()'s argument map isn't Map<Class, Annotation> type");
        }
        if (!(annotation instanceof Annotation)) {
            throw new IllegalArgumentException("addAnnotation()'s argument annotation isn't Annotation type");
        }
        if (!(clazz instanceof Class)) {
            throw new IllegalArgumentException("addAnnotation()'s argument clazz isn't Class type");
        }
        ((Map) map).put(clazz, (Annotation) annotation);
        return (Map<Class, Annotation>) map;

    }
}
