/*
 * Builds a router method call step by step. A factory resolves the module and method into a
 * MethodCallable, put and putAll check or convert each value against the method's declared params
 * and write it into the callable's map, and call runs it. The request code is read once at
 * construction and written back before every call, so it survives clearAll. A callback passed to
 * call is registered under that code first.
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.RouteUtils;

/**
 * 如何使用{@link IntellijCall}
 * <pre>
 *     首先通过{@link IntellijCall#create(String, String)}来取得IntellijCall实例
 *     之后通过{@link IntellijCall#put(String, Object)}来填入参数
 *     最后通过{@link IntellijCall#call()}来执行这个call
 *
 *     每次调用{@link #put(String, Object)}都检查了参数类型
 *     不需要close
 * </pre>
 */

public final class IntellijCall {

    /**
     * A URI resolving to one method gives a one-element array. One resolving to several gives one
     * slot per callable, left null where that callable is not a MethodCallable.
     */
    @NonNull
    public static IntellijCall[] create(String routeUri) {
        NoExceptionCallable callable = Router.parseOrThrow(routeUri);
        IntellijCall[] ret;
        if (callable instanceof MethodCallable) {
            ret = new IntellijCall[]{new IntellijCall((MethodCallable) callable)};
        } else if (callable instanceof MultiCallable) {
            MultiCallable multiCallable = (MultiCallable) callable;
            ret = new IntellijCall[multiCallable.size()];
            for (int i = 0; i < multiCallable.size(); i++) {
                Callable c = multiCallable.callableAt(i);
                ret[i] = c instanceof MethodCallable ? new IntellijCall((MethodCallable) c) : null;
            }
        } else {
            throw new UnsupportedOperationException("should never happen");
        }
        return ret;
    }

    public static MethodCallable<?> newMethodCallable(String module, String method) {
        NoExceptionCallable callable = Router.parseOrThrow(RouteIntent.createWithParams(module, method, new HashMap<String, Object>()));
        if (callable instanceof MethodCallable) {
            return (MethodCallable<?>) callable;
        }
        throw new UnsupportedOperationException("should never happen");
    }

    @NonNull
    public static IntellijCall create(String module, String method) {
        return new IntellijCall(newMethodCallable(module, method));
    }

    @NonNull
    public static IntellijCall create(RouteIntent intent) {
        // Typed params are applied before raw key/value params, so a name present in both ends
        // with the raw value, converted if needed.
        return new IntellijCall(newMethodCallable(intent.getModuleName(), intent.getMethodName()))
                .putAll(intent.getParams()).putAll(intent.getRawParams());
    }

    private final MethodCallable<?> callable;

    private final Integer requestCode;

    private IntellijCall(@NonNull MethodCallable<?> callable) {
        this.callable = callable;
        this.requestCode = ((Integer) callable.mParams.get("__RouterId__")).intValue();
    }

    /**
     * put {@param value} as the param's {@param name} for Method
     * Param和value会进行校验
     */
    public IntellijCall put(String name, Object value) {
        // Names the method does not declare are stored unchecked, and null is stored as is. A
        // value of the wrong type goes through the router's param parser; a failed conversion is
        // reported to the router and rethrown as IllegalArgumentException.
        MethodInfo.ParamInfo param = callable.mMethodInfo.paramInfo(name);
        if (param == null) {
            System.out.println("redundant param: " + name);
            callable.mParams.put(name, value);
            return this;
        }
        if (value == null) {
            callable.mParams.put(name, null);
        } else if (!RouteUtils.toClass(param.typeOf()).isInstance(value)) {
            try {
                callable.mParams.put(name, Router.getParamParser().convert(param.typeOf(), name, value));
            } catch (Exception e) {
                Router.notifyParseParamException(e, Arrays.asList(new String[]{name, value.toString()}), callable.mMethodInfo);
                throw new IllegalArgumentException(e);
            }
        } else {
            callable.mParams.put(name, value);
        }
        return this;
    }

    public IntellijCall putAll(List<String> kvPairs) {
        if (kvPairs != null) {
            Map<String, Object> maps = new HashMap<>();
            // Reads the list as alternating keys and values, so ["a","1","b","2"] becomes {a=1,
            // b=2}. A later duplicate key replaces the earlier one, and an odd-length list makes
            // the second next() throw.
            for (Iterator<String> iterator = kvPairs.iterator(); iterator.hasNext();maps.put(iterator.next(), iterator.next())) ;
            putAll(maps);
        }
        return this;
    }

    public IntellijCall putAll(Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public IntellijCall clearAll() {
        callable.mParams.clear();
        return this;
    }

    public RouteIntent toRouteIntent() {
        return RouteIntent.createWithParams(callable.mMethodInfo.declareModule().moduleName(), callable.mMethodInfo.name(), callable.mParams);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public <T> T call() {
        // Restores the code in case clearAll removed it, then calls with a null context.
        callable.mParams.put("__RouterId__", requestCode);
        return (T) callable.call(null);
    }

    public <T> T call(Context context) {
        callable.mParams.put("__RouterId__", requestCode);
        return (T) callable.call(context);
    }

    /**
     * call with callback
     */
    public <T> T call(Callback callback) {
        return call(null, callback);
    }

    /**
     * call with callback
     */
    public <T> T call(Context context, Callback callback) {
        // Registering before the call lets a result delivered during the call find the callback
        // under this request code.
        if (callback != null) {
            Router.CallbackRegistry.register(requestCode, callback);
        }
        return call(context);
    }

}
