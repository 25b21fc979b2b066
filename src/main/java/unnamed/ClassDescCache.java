/*
 * A singleton lookup of class descriptors by group name. getClassDescs copies the group's cached
 * list and filters it by supertypes, annotations and custom filters. It then sorts the result with
 * the comparator that ComparatorRegistry holds for the same group, types and annotations.
 */
package unnamed;

import com.lanvitor.android.annotation.core.AnnotationFilter;
import com.lanvitor.android.annotation.core.ClassDesc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Cache of class descriptors keyed by group (annotation class name), like FieldDescCache and
 * MethodDescCache.
 */
public final class ClassDescCache {

    /**
     * Keyed by the group class's getName(); a plain HashMap with no locking.
     */
    private final Map<String, List<ClassDescImpl>> classDescs = new HashMap<String, List<ClassDescImpl>>();

    /**
     * Package-private, so code outside this package can only use getInstance.
     */
    ClassDescCache() {
    }

    public static ClassDescCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public List<String> getKeys() {
        // A fixed-size copy of the keys: later changes to the map do not show in it, and calling
        // add or remove on it throws.
        return Arrays.asList(classDescs.keySet().toArray(new String[classDescs.keySet().size()]));
    }

    /**
     * Copies the group's descriptors, drops those that do not extend every type, lack one of the
     * annotations or are filtered out, then sorts with the registered comparator if any.
     */
    public List<ClassDesc> getClassDescs(Class group, Class[] extendsTypes, Class[] annotations,
            List<AnnotationFilter<ClassDesc>> filters) {
        List<ClassDescImpl> cached = classDescs.get(group.getName());
        if (cached == null) {
            // An unknown group gives an immutable empty list, while every other case returns a
            // fresh ArrayList.
            return Collections.emptyList();
        }
        // Filters a LinkedList copy, so removals through the iterator are cheap and the cached
        // list is never changed.
        List<ClassDescImpl> list = new LinkedList<>(cached);
        outer:
        for (Iterator<ClassDescImpl> iterator = list.iterator(); iterator.hasNext(); ) {
            ClassDescImpl desc = iterator.next();
            // A descriptor must extend every listed type and carry every listed annotation; empty
            // arrays let all descriptors through, but the arrays and the filter list must not be
            // null. The labelled continue moves on once a descriptor is removed, so it is never
            // removed twice.
            for (Class type : extendsTypes) {
                if (!desc.clazz().extend(type)) {
                    iterator.remove();
                    continue outer;
                }
            }
            for (Class annoClazz : annotations) {
                if (!desc.annotationMap.containsKey(annoClazz)) {
                    iterator.remove();
                    continue outer;
                }
            }
            // A filter that returns true removes the descriptor; break is enough because nothing
            // follows in the loop.
            for (AnnotationFilter<ClassDesc> filter : filters) {
                if (filter.doFilter(desc)) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Looked up with the whole query, so each combination can have its own order; null keeps
        // the cached order.
        Comparator<ClassDesc> comparator = ComparatorRegistry.getInstance()
                .findClassComparator(group, extendsTypes, annotations);
        List<ClassDesc> result = new ArrayList<ClassDesc>(list);
        if (comparator != null) {
            Collections.sort(result, comparator);
        }
        return result;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization ensures only one is made.
     */
    static class SingletonHolder {

        private static final ClassDescCache INSTANCE = new ClassDescCache();
    }
}
