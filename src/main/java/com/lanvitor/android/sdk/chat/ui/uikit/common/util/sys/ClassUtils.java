/*
 * Reflection and Gson helpers: one reads the first type argument of an object's parameterized
 * superclass, the other builds an instance of a class from a string map when the map shares a key
 * with that class's fields.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public final class ClassUtils {

    public static Type getGeneric(Object o) {
        ParameterizedType type = (ParameterizedType) o.getClass().getGenericSuperclass();
        if(type!=null){
            // For an object of class Foo extends Base<User>, this returns User.
            return type.getActualTypeArguments()[0];
        }
        return null;
    }

    /**
     * 只有当 extras 中包含该类型的任一字段名时，才通过 Gson 转换为该类型的对象，否则返回 null
     */
    public static Object getExtraEntity(Map<String, String> extras, Type classType) {
        // Only fields declared directly on the class are checked, not inherited ones, and
        // classType must be a Class.
        Field[] fileds =((Class)classType).getDeclaredFields();
        boolean isFiledIn = false;
        for (Field field:fileds) {
            field.setAccessible(true);
            if(extras.containsKey(field.getName())) {
                isFiledIn = true;
                break;
            }
        }
        if (!isFiledIn) {
            return null;
        } else {
            Gson gson = new Gson();
            // The map is turned into a JSON object of string values, which Gson then maps onto the
            // class's fields.
            return gson.fromJson(gson.toJson(extras),classType);
        }
    }
}
