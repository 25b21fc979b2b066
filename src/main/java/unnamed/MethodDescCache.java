/*
 * Caches method descriptors per class name and serves filtered, sorted copies of them. The nested
 * MethodDescFactory holds the builders. combineModifiers ORs flag values, addParamDesc and
 * addAnnotation grow a list or map starting from null, createMethodDesc checks each argument's
 * runtime type and builds a MethodDescImpl, and putMethodDescs appends a list to the entry for a
 * key. The builders take Object arguments and throw IllegalArgumentException on a mismatched type.
 */
package unnamed;

import com.lanvitor.android.annotation.core.AnnotationFilter;
import com.lanvitor.android.annotation.core.MethodDesc;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class MethodDescCache {

    /**
     * Keyed by Class.getName(). putMethodDescs replaces each value as a whole instead of changing
     * it in place.
     */
    private final Map<String, List<MethodDescImpl>> methodDescs = new HashMap<String, List<MethodDescImpl>>();


    MethodDescCache() {
    }

    public static MethodDescCache getInstance() {
        return MethodDescCache.SingletonHolder.INSTANCE;
    }

    public List<String> getKeys() {
        return Arrays.asList(methodDescs.keySet().toArray(new String[methodDescs.keySet().size()]));
    }

    public List<MethodDesc> getMethodDescs(Class clazz, Class[] notNullAnno,
            List<AnnotationFilter<MethodDesc>> filters) {
        List list = methodDescs.get(clazz.getName());
        if (list == null) {
            return Collections.emptyList();
        }
        // Working copy; the cached list itself is never modified here.
        list = new LinkedList(list);

        outer:
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            MethodDescImpl methodDesc = (MethodDescImpl) iterator.next();
            //first not null anno
            for (Class annoClazz : notNullAnno) {
                // Uses the list captured when the descriptor was built, so a required annotation
                // must have been in the map at that moment.
                if (!methodDesc.annotationClassList.contains(annoClazz)) {
                    iterator.remove();
                    continue outer;
                }
            }

            for (AnnotationFilter<MethodDesc> annotationFilter : filters) {
                // The first filter that returns true removes the method. For example, notNullAnno
                // {A} plus one filter returning true for static methods keeps only the non-static
                // methods annotated with A.
                if (annotationFilter.doFilter(methodDesc)) {
                    iterator.remove();
                    break;
                }
            }
        }

        //sort
        Comparator comparator = ComparatorRegistry.getInstance()
                .findMethodComparator(clazz, notNullAnno);
        List<MethodDesc> result = new ArrayList(list);
        // A null comparator keeps the order in which putMethodDescs added the entries.
        if (comparator != null) {
            Collections.sort(result, comparator);
        }
        return result;
    }


    public static class MethodDescFactory {

        /**
         * Bitwise OR of all values. For example, 1 and 8 (Modifier.PUBLIC and Modifier.STATIC)
         * give 9. No arguments give 0, and a null element throws NullPointerException on unboxing.
         */
        public static Integer combineModifiers(Integer... modifies) {
            if (modifies == null) {
                throw new IllegalArgumentException(
                        "getMethodModifierList()'s argument modifiers can't be null");
            }

            int result = 0;
            for (Integer modifier : modifies) {
                result |= modifier;
            }
            return result;
        }

        public static List<MethodDesc.ParamDesc> addParamDesc(Object list,
                Object o, Object annotationMap) {
            // A null list or map is replaced by a new one, so the first parameter can be added by
            // passing null. The returned list is then passed back for the next parameter, which
            // keeps parameters in call order.
            if (annotationMap == null) {
                annotationMap = new HashMap<Class, Annotation>();
            }
            if (!(o instanceof Type)) {
                throw new IllegalArgumentException(
                        "createMethodDesc()'s argument type isn't Type type");
            }
            if (!(annotationMap instanceof Map)) {
                throw new IllegalArgumentException(
                        "createMethodDesc()'s argument annotationMap isn't Map<Class, Map<String, MetaValue>> type");
            }
            if (list == null) {
                list = new ArrayList<MethodDescImpl.ParamDescImpl>();
            } else {
                if (!(list instanceof List)) {
                    throw new IllegalArgumentException(
                            "createMethodDesc()'s argument list isn't List<Type> type");
                }
            }
            MethodDescImpl.ParamDescImpl paramDesc = new MethodDescImpl.ParamDescImpl();
            paramDesc.annotationMap = (Map) annotationMap;
            paramDesc.paramType = (Type) o;
            ((List) list).add(paramDesc);
            return (List<MethodDesc.ParamDesc>) list;
        }

        public static Type toReturnType(Object o) {
            if (!(o instanceof Type)) {
                throw new IllegalArgumentException(
                        "createMethodReturnType()'s argument type isn't Type type");
            }
            return (Type) o;
        }

        public static MethodDescImpl createMethodDesc(Object clazz, Object modifiers,
                Object listArguments, Object returnValue, Object method, Object annotationMap,
                Object invoke) {
            // Null arguments and annotations default to empty collections. Every other argument
            // must be non-null and of the checked type, since instanceof is false for null.
            if (listArguments == null) {
                listArguments = new ArrayList<MethodDescImpl.ParamDescImpl>();
            }
            if (annotationMap == null) {
                annotationMap = new HashMap<Class, Annotation>();
            }
            if (!(modifiers instanceof Integer)) {
                throw new IllegalArgumentException(
                        "createMethodDesc()'s argument listModifier isn't Integer type");
            }
            if (!(listArguments instanceof List)) {
                throw new IllegalArgumentException(
                        "createMethodDesc()'s argument listArguments isn't List<MethodDesc.ParamDesc> type");
            }
            if (!(returnValue instanceof Type)) {
                throw new IllegalArgumentException(
                        "createMethodDesc()'s argument returnValue isn't Type type");
            }
            if (!(method instanceof String)) {
                throw new IllegalArgumentException(
                        "createMethodDesc()'s argument method isn't String type");
            }
            if (!(annotationMap instanceof Map)) {
                throw new IllegalArgumentException(
                        "createMethodDesc()'s argument annotationMap isn't Map<Class, Annotation> type");
            }
            if (!(invoke instanceof MethodDesc.MethodInvoke)) {
                throw new IllegalArgumentException(
                        "createMethodDesc()'s argument invoke isn't MethodDescImpl.MethodInvoke type");
            }
            if (!(clazz instanceof Class)) {
                throw new IllegalArgumentException(
                        "createMethodDesc()'s argument clazz isn't Class type");
            }
            // The constructor copies the map's keys into annotationClassList. Annotations added to
            // this map afterwards still show in annotation() but not in the cache's
            // required-annotation check.
            return new MethodDescImpl(
                    (Class) clazz,
                    (Integer) modifiers,
                    (List<MethodDescImpl.ParamDescImpl>) listArguments,
                    (Type) returnValue,
                    (String) method,
                    (Map<Class, Annotation>) annotationMap,
                    (MethodDesc.MethodInvoke) invoke
            );
        }

        public static void putMethodDescs(String key, Object list) {

            if (!(list instanceof List)) {
                throw new IllegalArgumentException(
                        "putList2GroupMapSync()'s argument list isn't List<MethodDesc> type");
            }
            List addList = (List) list;

            //find old list
            List oldList = MethodDescCache.getInstance().methodDescs.get(key);
            List newList;
            if (oldList != null) {
                newList = new ArrayList(oldList.size() + addList.size());
                newList.addAll(oldList);
            } else {
                newList = new ArrayList(addList.size());
            }
            newList.addAll(addList);

            synchronized (GroupMapLock.class) {
                MethodDescCache.getInstance().methodDescs.put(key, newList);
            }
        }


        public static Map<Class, Annotation> addAnnotation(Object map, Object clazz, Object annotation) {
            // Delegates to the shared annotation map builder, so passing null starts a new map.
            return AnnotationMapBuilder.putAnnotation(map, clazz, annotation);
        }


    }

    static class SingletonHolder {

        private static final MethodDescCache INSTANCE = new MethodDescCache();
    }

}
