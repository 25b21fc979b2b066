/*
 * Reads the instance fields of data objects by reflection so each record can be written as a row.
 * getFields takes the non-static fields declared by the object's own class, sorts them by name and
 * caches the list per class. getValues reuses that cached order to turn a record into strings, so
 * a header built from getFields lines up with every row. getDataMap reads the same kind of fields
 * into a name-to-value map, without sorting or caching.
 */
package com.lanvitor.android.sdk.hototogisu.utils;

import com.lanvitor.android.sdk.hototogisu.interfaces.IData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utils about Data
 */
public final class DataUtils {
    /**
     * Field order per class, filled on the first use of each class and kept for the life of the
     * process.
     */
    private static Map<Class, List<Field>> cacheMap = new HashMap<>();

    /**
     * A cache miss is filled through getFields; each field then becomes its toString, with null
     * values and unreadable fields turned into empty strings so the row length equals the field
     * count.
     */
    public static List<String> getValues(IData data) {

        Class clz = data.getClass();
        List<Field> orders = cacheMap.get(clz);
        if (orders == null) {
            getFields(data);
            orders = cacheMap.get(clz);
        }
        List<String> values = new ArrayList<>();

        for (Field field : orders) {
            Object o = getValue(field, data);
            values.add(o == null ? "" : o.toString());
        }
        return values;
    }

    public static List<Field> getFields(IData data) {

        Class<?> clz = data.getClass();
        List<Field> orders = cacheMap.get(clz);
        if (orders != null) return orders;
        // getDeclaredFields leaves out inherited fields, so fields declared in a superclass are
        // never written.
        Field[] fields = clz.getDeclaredFields();
        orders = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (field.getDeclaringClass() == Object.class ||
                    Modifier.isStatic(field.getModifiers())) continue;
            orders.add(field);
        }
        // Sorting by name gives a fixed column order, since getDeclaredFields returns fields in no
        // particular order.
        Collections.sort(orders, new Comparator<Field>() {
            @Override
            public int compare(Field o1, Field o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        cacheMap.put(clz, orders);
        return orders;
    }

    public static HashMap<String, Object> getDataMap(Object data) {
        Class<?> clz = data.getClass();
        Field[] fields = clz.getDeclaredFields();
        HashMap<String, Object> values = new HashMap<>();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (field.getDeclaringClass() == Object.class ||
                    Modifier.isStatic(field.getModifiers())) continue;
            Object o = getValue(field, data);
            // Null values are left out of the map rather than stored.
            if (o == null) continue;
            values.put(field.getName(), o);
        }
        return values;
    }

    private static Object getValue(Field field, Object obj) {
        try {
            // Makes private fields readable; any failure here yields null, which callers treat as
            // empty.
            if (!field.isAccessible()) field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            // unreadable fields are treated as empty
        }
        return null;
    }
}
