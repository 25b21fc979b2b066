/*
 * Describes one router method: its module, declaring type, return type, name and ordered parameter
 * list, with invoke left to subclasses. ParamInfo holds a parameter's name, type and whether it is
 * optional. Lookups by name and the toString signature text both read that list.
 */
package com.lanvitor.android.router.core;

import android.support.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Method{@link java.lang.reflect.Method reflect information}
 */

public abstract class MethodInfo implements Invokable {
    private static String typeName(Type type) {
        if (type instanceof Class) return ((Class) type).getName();
        else return type.toString();
    }

    /**
     * Keeps the part after the last dot of a non-class type's text, so a.b.C becomes C; text with
     * no dot is returned whole.
     */
    private static String simpleTypeName(Type type) {
        if (type instanceof Class) return ((Class) type).getSimpleName();
        String typeName = type.toString();
        int idx = typeName.lastIndexOf('.');
        if (idx >= 0) {
            typeName = typeName.substring(idx + 1);
        }
        return typeName;
    }

    /**
     * 该方法所在的Module
     */
    private final BaseModule module;
    /**
     * 该方法是哪个Java文件里声明的
     */
    private final Type declaredClass;
    /**
     * 该方法是否是原生的
     */
    private final boolean nativeOnly;
    /**
     * 该方法的返回类型
     */
    private final Type returnType;
    /**
     * 该方法的名称
     */
    private final String name;
    /**
     * 该方法的所需参数列表
     */
    private final List<ParamInfo> params;

    public MethodInfo(BaseModule declareModule, Class declareClass, boolean isNativeOnly, Class returnType, String name, ParamInfo... params) {
        this(declareModule, (Type) declareClass, isNativeOnly, (Type) returnType, name, params);
    }

    /**
     * A null params array becomes the shared empty array, so params() is never null, and the list
     * is unmodifiable.
     */
    public MethodInfo(BaseModule declareModule, Type declareClass, boolean isNativeOnly, Type returnType, String name, ParamInfo... params) {
        this.module = declareModule;
        this.declaredClass = declareClass;
        this.nativeOnly = isNativeOnly;
        this.returnType = returnType;
        this.name = name;
        if (params == null) {
            params = ParamInfo.NON_PARAM;
        }
        this.params = Collections.unmodifiableList(Arrays.asList(params));
    }

    public final BaseModule declareModule() {
        return module;
    }

    public final Type declareClass() {
        return declaredClass;
    }

    public final boolean isNativeOnly() {
        return nativeOnly;
    }

    public final String name() {
        return name;
    }

    public final @NonNull Type returnType() {
        return returnType;
    }

    public final @NonNull List<ParamInfo> params() {
        return params;
    }

    /**
     * Linear search by exact name that returns null when no param matches. Since unnamed params
     * have the empty name, asking for "" returns the first unnamed one.
     */
    public ParamInfo paramInfo(String paramName) {
        for (int i = 0, s = params.size(); i < s; i++) {
            if (params.get(i).name().equals(paramName)) {
                // found
                return params.get(i);
            }
        }
        //not found
        return null;
    }


    @Override
    public String toString() {
        // For module m, class com.x.A, return int, name open and params (optional String id,
        // unnamed Context), this yields @m(com.x.A), a newline, then int open(@IsOptional String
        // id,Context context);
        StringBuilder sb = new StringBuilder();
        sb.append('@').append(module.moduleName())
                .append('(')
                .append(typeName(declaredClass))
                .append(")\n");
        sb.append(simpleTypeName(returnType)).append(' ')
                .append(name).append('(');
        for (ParamInfo info : params) {
            sb.append(info.toString()).append(',');
        }
        // Drops the trailing comma left by the loop; with no params the text ends as open();
        if (params.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(");");
        return sb.toString();
    }

    @Override
    public abstract Object invoke(@NonNull Map<String, Object> params);

    public static final class ParamInfo {
        /**
         * Creates a required param with the empty name, so it has no name of its own and toString
         * derives one from its type.
         */
        public static ParamInfo newTypeOf(Type type) {
            return new ParamInfo("", type, false);
        }

        private final String name;
        private final Type type;
        private final boolean optional;

        public ParamInfo(String name, Class type, boolean optional) {
            this(name, (Type) type, optional);
        }

        public ParamInfo(String name, Type type, boolean optional) {
            // A null name is stored as empty, so name() never returns null and paramInfo's equals
            // call cannot fail on it.
            this.name = name == null ? "" : name;
            this.type = type;
            this.optional = optional;
        }

        public String name() {
            return name;
        }

        public Type typeOf() {
            return type;
        }

        public boolean isOptional() {
            return optional;
        }

        @Override
        public String toString() {
            // An unnamed param shows its simple type name lowercased with dots turned to
            // underscores, so Context prints as Context context.
            String typeName = simpleTypeName(type);
            return new StringBuilder()
                    .append(optional ? "@IsOptional " : "")
                    .append(typeName).append(' ')
                    .append(name.length() == 0 ? typeName.replace('.', '_').toLowerCase(Locale.US) : name)
                    .toString();
        }

        public static final ParamInfo[] NON_PARAM = new ParamInfo[0];

    }
}
