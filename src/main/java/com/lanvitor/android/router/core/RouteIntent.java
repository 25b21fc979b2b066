/*
 * Value holder that can be built only through the static factories, since the constructor is
 * private. Each factory sets exactly one of params and rawParams, and the other stays null.
 * ParseOperateInterception checks getRawParams first to choose between protocol parsing and typed
 * conversion. It uses the module and method names to find the target.
 */
package com.lanvitor.android.router.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One route to run: a method of a module, with either typed params (a name to value map) or raw
 * params (name, value, name, value … as a protocol's query gives them).
 */
public final class RouteIntent {

    /**
     * A null map becomes an empty one, so getParams is never null for a typed intent.
     */
    public static RouteIntent createWithParams(String module, String method, Map<String, ?> params) {
        // Copied, so parsing never writes into the caller's map (which may be immutable).
        return new RouteIntent(module, method, params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params), null);
    }

    /** Typed params given as name, value, name, value … (as ResponseError.makeRouterParam makes them). */
    public static RouteIntent createWithParams(String module, String method, Object... params) {
        // Pairs are read in order: a later duplicate name overwrites an earlier one, and an odd
        // trailing element is ignored, so ("a", 1, "b") gives {a=1}. Each name is cast to String,
        // so a name of another type throws ClassCastException.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            map.put((String) params[i], params[i + 1]);
        }
        return new RouteIntent(module, method, map, null);
    }

    /**
     * The list is stored as given, so later changes the caller makes to it show through.
     */
    public static RouteIntent createWithRawParams(String module, String method, List<String> rawParams) {
        return new RouteIntent(module, method, null, rawParams);
    }

    private final String moduleName;
    private final String methodName;
    private final Map<String, Object> params;
    private final List<String> rawParams;

    private RouteIntent(String moduleName, String methodName, Map<String, Object> params, List<String> rawParams) {
        this.moduleName = moduleName;
        this.methodName = methodName;
        this.params = params;
        this.rawParams = rawParams;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getMethodName() {
        return methodName;
    }

    /** The typed params, or null for an intent made from raw params. */
    public Map<String, Object> getParams() {
        return params;
    }

    /** The raw params, or null for an intent made from typed params. */
    public List<String> getRawParams() {
        return rawParams;
    }
}
