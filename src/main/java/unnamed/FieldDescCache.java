/*
 * Caches field descriptors per class name and answers queries for one class. The cached list is
 * copied, and any entry that lacks a required annotation or is rejected by a filter is dropped.
 * The rest are sorted by the registry's field comparator when one exists.
 */
package unnamed;

import com.lanvitor.android.annotation.core.AnnotationFilter;
import com.lanvitor.android.annotation.core.FieldDesc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class FieldDescCache {

    private final Map<String, List<FieldDescImpl>> fieldDescs = new HashMap<String, List<FieldDescImpl>>();


    FieldDescCache() {
    }

    public static FieldDescCache getInstance() {
        return FieldDescCache.SingletonHolder.INSTANCE;
    }

    public List<String> getKeys() {
        // Returns a snapshot of the cached class names as a fixed-size list.
        return Arrays.asList(fieldDescs.keySet().toArray(new String[fieldDescs.keySet().size()]));
    }

    public List<FieldDesc> getFieldDescs(Class clazz, Class[] notNullAnno,
            List<AnnotationFilter<FieldDesc>> filters) {
        List list = fieldDescs.get(clazz.getName());
        if (list == null) {
            return Collections.emptyList();
        }

        // Copied into a LinkedList, so removals during iteration leave the cached list unchanged
        // and cost constant time each.
        list = new LinkedList(list);

        //first not null anno
        outer:
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            FieldDescImpl fieldDescImpl = (FieldDescImpl) iterator.next();
            // Every annotation type in notNullAnno must be present. The first missing one removes
            // the field and skips the filters.
            for (Class annoClazz : notNullAnno) {
                if (!fieldDescImpl.annotationClasses().contains(annoClazz)) {
                    iterator.remove();
                    continue outer;
                }
            }

            for (AnnotationFilter<FieldDesc> annotationFilter : filters) {
                // A filter that returns true removes the field; one such filter is enough.
                if (annotationFilter.doFilter(fieldDescImpl)) {
                    iterator.remove();
                    break;
                }
            }
        }


        //sort
        Comparator comparator = ComparatorRegistry.getInstance()
                .findFieldComparator(clazz, notNullAnno);
        List<FieldDesc> result = new ArrayList(list);
        // With no comparator, the cached order is kept.
        if (comparator != null) {
            Collections.sort(result, comparator);
        }
        return result;
    }

    static class SingletonHolder {

        private static final FieldDescCache INSTANCE = new FieldDescCache();
    }

}
