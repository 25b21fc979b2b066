package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Realm 3.x (not served): the objects a query found, which can be sorted by a field.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        // A snapshot copy, unlike Realm's live results, which follow later changes to the data.
        this.objects = new ArrayList<>(objects);
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /**
     * The same objects in ascending order of the field.
     */
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(final String fieldName) {
        RealmResults<E> sorted = new RealmResults<>(objects);
        Collections.sort(sorted.objects, new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                return ((Comparable<Object>) valueOf(a, fieldName)).compareTo(valueOf(b, fieldName));
            }
        });
        return sorted;
    }

    static Object valueOf(Object object, String fieldName) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }
}
