/*
 * Stores, deletes and reads string values by key through the router's older "memory" module. Each
 * method checks its arguments locally first, then calls the matching put, delete or get route. It
 * turns the route's "error" string into one of this package's ResponseCode values. Results reach
 * the caller through Router.invokeCallback under the given requestCode, and those from the route
 * arrive inside its callback.
 */
package com.lanvitor.android.sdk.morty.memory;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public class Memory {

    /**
     * The three error strings below are the values the route's "error" entry is compared with;
     * each maps to its own ResponseCode.
     */
    private static final String ERROR_FORMAT = "param_format_error";

    private static final String ERROR_NO_EXIST = "not_exist_error";

    private static final String ERROR_SYSTEM = "inner_error";

    private static final String OLD_MODEL_NAME = "memory";

    public static void put(Context context, final int requestCode, final String key, final String value) {
        // TextUtils.isEmpty rejects both a null and an empty key, while value is only checked for
        // null, so an empty string value is stored.
        if (TextUtils.isEmpty(key)) {
            Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少存储参数key",
                    null));
            return;
        }

        if (value == null) {
            Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少存储参数value",
                    null));
            return;
        }

        // The route expects the pair nested under "string"; for example, key "a" and value "b"
        // become {"string":{"a":"b"}}.
        Map<String, Object> params = new HashMap<>(3);
        Map<String, Object> pairs = new HashMap<>(3);
        pairs.put(key, value);
        params.put("string", pairs);

        Router.parse(RouteIntent.createWithParams(OLD_MODEL_NAME, "put", params)).call(context, new Callback() {
            @Override
            public void onResult(Map<String, Object> callbackData) {
                Object error = callbackData.get("error");
                // An absent, non-String or empty "error" counts as success; only a non-empty
                // String error takes the failure branch.
                if (!(error instanceof String) || TextUtils.isEmpty((String) error)) {
                    callbackData.remove("error");
                    Map<String, Object> data = new HashMap<>(2);
                    // Success data echoes the value that was passed in rather than anything the
                    // route returned.
                    data.put("value", value);
                    Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "存储成功", data));
                } else {
                    String errorMessage = (String) error;
                    // ERROR_FORMAT maps to INVALID_PARAMETER_FORMAT and ERROR_SYSTEM to
                    // SYSTEM_ERROR, both with null data.
                    if (TextUtils.equals(errorMessage, ERROR_FORMAT)) {
                        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.INVALID_PARAMETER_FORMAT,
                                "参数格式错误,请检查", null));
                    } else if (TextUtils.equals(errorMessage, ERROR_SYSTEM)) {
                        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SYSTEM_ERROR,
                                "系统内部出错,存储失败", null));
                    }
                }
            }
        });
    }

    public static void delete(Context context, final int requestCode, final String key) {
        // Only null is rejected here, so an empty key is still sent to the route.
        if (key == null) {
            Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少删除参数key",
                    null));
            return;
        }

        Map<String, Object> params = new HashMap<>(1);
        params.put("key", key);

        Router.parse(RouteIntent.createWithParams(OLD_MODEL_NAME, "delete", params)).call(context, new Callback() {
            @Override
            public void onResult(Map<String, Object> callbackData) {
                Object error = callbackData.get("error");

                if (!(error instanceof String) || TextUtils.isEmpty((String) error)) {
                    // The error entry is dropped first so it does not appear in the returned data,
                    // which operationMap then reshapes.
                    callbackData.remove("error");
                    Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "删除成功",
                            DataUtil.operationMap(callbackData)));
                } else {
                    String errorMessage = (String) error;

                    // ERROR_NO_EXIST maps to NO_EXIST_ERROR with null data.
                    if (TextUtils.equals(errorMessage, ERROR_NO_EXIST)) {
                        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.NO_EXIST_ERROR, "删除参数未存储",
                                null));
                    } else if (TextUtils.equals(errorMessage, ERROR_SYSTEM)) {
                        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SYSTEM_ERROR,
                                "系统内部出错,删除失败", null));
                    }
                }
            }
        });
    }

    /**
     * Follows the same steps as delete but with the get route: a null key is rejected, the error
     * entry is removed, and operationMap flattens a nested "value" object to one of its entries.
     */
    public static void get(Context context, final int requestCode, final String key) {
        if (key == null) {
            Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少查询参数key",
                    null));
            return;
        }

        Map<String, Object> params = new HashMap<>(1);
        params.put("key", key);

        Router.parse(RouteIntent.createWithParams(OLD_MODEL_NAME, "get", params)).call(context, new Callback() {
            @Override
            public void onResult(Map<String, Object> callbackData) {
                Object error = callbackData.get("error");

                if (!(error instanceof String) || TextUtils.isEmpty((String) error)) {
                    callbackData.remove("error");

                    Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SUCCESS, "获取成功",
                            DataUtil.operationMap(callbackData)));
                } else {
                    String errorMessage = (String) error;

                    if (TextUtils.equals(errorMessage, ERROR_NO_EXIST)) {
                        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.NO_EXIST_ERROR, "获取参数未存储",
                                null));
                    } else if (TextUtils.equals(errorMessage, ERROR_SYSTEM)) {
                        Router.invokeCallback(requestCode, DataUtil.generateResult(ResponseCode.SYSTEM_ERROR,
                                "系统内部出错,获取失败", null));
                    }
                }
            }
        });
    }

}
