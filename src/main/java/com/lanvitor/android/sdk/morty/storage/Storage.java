/*
 * Stores, removes and reads string values by key by forwarding each request to the "storage"
 * router module. It then turns that module's reply into a result map sent through
 * Router.invokeCallback under the caller's requestCode. Each method checks its arguments first and
 * answers MISSING_PARAMETER at once, without routing. A reply with a non-empty String "error" maps
 * to an error code and message; otherwise it counts as success. get and delete pass the reply,
 * with its "value" flattened by DataUtil.operationMap, as data, while put passes back the value it
 * was given.
 */
package com.lanvitor.android.sdk.morty.storage;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public class Storage {

    /**
     * Module name that every route in this class targets; put, delete and get differ only in their
     * action name and params.
     */
    private static final String OLD_MODEL_NAME = "storage";

    /**
     * Error names the module may put in the "error" entry of its reply. ERROR_FORMAT is checked
     * only by put, and ERROR_NO_EXIST only by delete and get.
     */
    private static final String ERROR_SYSTEM = "inner_error";

    private static final String ERROR_NO_EXIST = "not_exist_error";

    private static final String ERROR_FORMAT = "param_format_error";

    /**
     * 保存
     */
    public static void put(Context context, final int requestCode, String key, final String value) {
        // TextUtils.isEmpty rejects both null and "", so an empty key never reaches the module.
        if (TextUtils.isEmpty(key)) {
            Router.invokeCallback(requestCode,
                    DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少必要参数key", null));
            return;
        }
        // Only null is rejected here, so an empty string value is still stored.
        if (value == null) {
            Router.invokeCallback(requestCode,
                    DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少必要参数value", null));
            return;
        }
        // The module receives {"string": {key: value}}; for example, put(ctx, 7, "token", "abc")
        // sends {"string": {"token": "abc"}}.
        Map params = new HashMap(3);
        Map objectMap = new HashMap(3);
        objectMap.put(key, value);
        params.put("string", objectMap);
        Router.parse(RouteIntent.createWithParams(OLD_MODEL_NAME, "put", params))
                .call(context, new Callback() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                        Object error = map.get("error");
                        // An error counts only when it is a non-empty String; a missing, empty or
                        // non-String entry takes the success branch.
                        if (error instanceof String && !TextUtils.isEmpty((CharSequence) error)) {
                            String errorName = (String) error;
                            if (TextUtils.equals(errorName, ERROR_FORMAT)) {
                                Router.invokeCallback(requestCode,
                                        DataUtil.generateResult(ResponseCode.INVALID_PARAMETER_FORMAT, "参数格式错误,请检查", null));
                            } else if (TextUtils.equals(errorName, ERROR_SYSTEM)) {
                                Router.invokeCallback(requestCode,
                                        DataUtil.generateResult(ResponseCode.SYSTEM_ERROR, "系统内部出错,存储失败", null));
                            }
                        } else {
                            // Success data is built from the value argument, not from the reply,
                            // so the caller gets back exactly the value it asked to store.
                            map.remove("error");
                            Map data = new HashMap(2);
                            data.put("value", value);
                            Router.invokeCallback(requestCode,
                                    DataUtil.generateResult(ResponseCode.SUCCESS, "存储成功", data));
                        }
                    }
                });
    }


    /**
     * 删除
     */
    public static void delete(Context context, final int requestCode, String key) {
        // Unlike put, only null is checked here, so an empty key is forwarded to the module.
        if (key == null) {
            Router.invokeCallback(requestCode,
                    DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少删除参数key", null));
            return;
        }
        Map params = new HashMap(1);
        params.put("key", key);
        Router.parse(RouteIntent.createWithParams(OLD_MODEL_NAME, "delete", params))
                .call(context, new Callback() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                        Object error = map.get("error");
                        if (error instanceof String && !TextUtils.isEmpty((CharSequence) error)) {
                            String errorName = (String) error;
                            if (TextUtils.equals(errorName, ERROR_NO_EXIST)) {
                                Router.invokeCallback(requestCode,
                                        DataUtil.generateResult(ResponseCode.NO_EXIST_ERROR, "删除参数未存储", null));
                            } else if (TextUtils.equals(errorName, ERROR_SYSTEM)) {
                                Router.invokeCallback(requestCode,
                                        DataUtil.generateResult(ResponseCode.SYSTEM_ERROR, "系统内部出错,删除失败", null));
                            }
                        } else {
                            // The reply's "value" is replaced by the value of its last inner entry
                            // before being passed as data.
                            map.remove("error");
                            Router.invokeCallback(requestCode,
                                    DataUtil.generateResult(ResponseCode.SUCCESS, "删除成功", DataUtil.operationMap(map)));
                        }
                    }
                });
    }

    /**
     * 获取
     */
    public static void get(Context context, final int requestCode, String key) {
        if (key == null) {
            Router.invokeCallback(requestCode,
                    DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "缺少查询参数key", null));
            return;
        }
        Map params = new HashMap(1);
        params.put("key", key);
        // A reply such as {"value": {"token": "abc"}} reaches the caller as data {"value": "abc"}
        // with code 200.
        Router.parse(RouteIntent.createWithParams(OLD_MODEL_NAME, "get", params))
                .call(context, new Callback() {
                    @Override
                    public void onResult(Map<String, Object> map) {
                        Object error = map.get("error");
                        if (error instanceof String && !TextUtils.isEmpty((CharSequence) error)) {
                            String errorName = (String) error;
                            if (TextUtils.equals(errorName, ERROR_NO_EXIST)) {
                                Router.invokeCallback(requestCode,
                                        DataUtil.generateResult(ResponseCode.NO_EXIST_ERROR, "获取参数未存储", null));
                            } else if (TextUtils.equals(errorName, ERROR_SYSTEM)) {
                                Router.invokeCallback(requestCode,
                                        DataUtil.generateResult(ResponseCode.SYSTEM_ERROR, "系统内部出错,获取失败", null));
                            }
                        } else {
                            map.remove("error");
                            Router.invokeCallback(requestCode,
                                    DataUtil.generateResult(ResponseCode.SUCCESS, "获取成功", DataUtil.operationMap(map)));
                        }
                    }
                });
    }

}
