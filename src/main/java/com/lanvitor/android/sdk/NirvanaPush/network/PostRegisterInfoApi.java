/*
 * Wraps three asynchronous push HTTP calls: registering a device registration id, removing it, and
 * reporting a push event. Each method gathers host app data from Sdk, takes a lazily built service
 * from ServiceAccessor and enqueues the call. It then turns Retrofit's result into
 * NetworkCallback.onSuccess, or into onFail with a reason string. Register and unregister go to
 * the MsgCenter host, while reports go to the NirvanaPushCenter host. Every callback argument may
 * be null, in which case the outcome is dropped.
 */
package com.lanvitor.android.sdk.NirvanaPush.network;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.bean.StdResponse;

public class PostRegisterInfoApi {
    /**
     * Sends the user id, regId, app name, appKeyAlias, version name, environment tag, the fixed
     * platform "android" and pushProvider in one form POST. The result arrives asynchronously.
     */
    public static void register(String appKeyAlias, String regId, String pushProvider,
                                @Nullable final NetworkCallback registerCallback) {
        Sdk.LazyInitial lazyInitial = Sdk.getLazyPattern();
        // With no lazy pattern, the user id is sent as an empty string instead of failing.
        String userId = lazyInitial != null ? lazyInitial.getAccountInfo().getUserId() : "";
        String app = Sdk.getHostInfo().getAppName();
        String version = Sdk.getHostInfo().getVersionName();

        BuildType buildType = Sdk.getHostInfo().getBuildType();
        String env = "";
        // Maps the host build type to the env field; for example, PRE becomes "prepub". Any other
        // build type leaves env empty.
        switch (buildType) {
            case DEV:
                env = "dev";
                break;
            case PRE:
                env = "prepub";
                break;
            case PROD:
                env = "prod";
                break;
        }

        ServiceAccessor.getRegInfoService().postRegInfo(userId, regId, app,
                appKeyAlias, version, env, "android", pushProvider).enqueue(new Callback<StdResponse<Void>>() {
            @Override
            public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                // Any response Retrofit delivers here counts as success; the body is not
                // inspected.
                if (registerCallback != null) {
                    registerCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                String reason = "";
                if (t != null) {
                    // A business failure supplies the server's message; any other error supplies
                    // the exception message, which may be null.
                    if (t instanceof BizFailureException) {
                        StdResponse bizDataCast = ((BizFailureException) t).getBizDataCast();
                        // An empty server message leaves reason as the empty string.
                        if (!TextUtils.isEmpty(bizDataCast.getMsg())) {
                            reason = bizDataCast.getMsg();
                        }
                    } else {
                        t.printStackTrace();
                        reason = t.getMessage();
                    }
                } else {
                    // Only a null throwable yields this placeholder.
                    reason = "[unknown reason]";
                }

                if (registerCallback != null) {
                    registerCallback.onFail(reason);
                }
            }
        });
    }

    /**
     * 发起取消当前设备注册请求的Api
     */
    public static void unregister(String appKeyAlias, String regId, String pushProvider,
                                  @Nullable final NetworkCallback callback) {
        // As in register, with no lazy pattern the user id falls back to an empty string.
        Sdk.LazyInitial lazyInitial = Sdk.getLazyPattern();
        String userId = lazyInitial != null ? lazyInitial.getAccountInfo().getUserId() : "";
        String app = Sdk.getHostInfo().getAppName();

        // Uses the same build-type mapping as register; unregister sends no version.
        BuildType buildType = Sdk.getHostInfo().getBuildType();
        String env = "";
        switch (buildType) {
            case DEV:
                env = "dev";
                break;
            case PRE:
                env = "prepub";
                break;
            case PROD:
                env = "prod";
                break;
        }

        // Issued as a DELETE with query parameters on the same path that register POSTs to.
        ServiceAccessor.getRegInfoService().deleteRegInfo(userId, regId, app, appKeyAlias,
                env, "android", pushProvider)
                .enqueue(new Callback<StdResponse<Void>>() {

                    @Override
                    public void onResponse(Call<StdResponse<Void>> resp, Response<StdResponse<Void>> rb) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                        // This default survives only when a business failure carries no response
                        // object. Unlike register, an empty server message still replaces it.
                        String reason = "unregister device failed";
                        if (t instanceof BizFailureException) {
                            StdResponse bizDataCast = ((BizFailureException) t).getBizDataCast();
                            if (bizDataCast != null) {
                                reason = bizDataCast.getMsg();
                            }
                        } else {
                            t.printStackTrace();
                            reason = t.getMessage();
                        }
                        if (callback != null) {
                            callback.onFail(reason);
                        }
                    }
                });
    }

    /**
     * 上报消息到服务器
     */
    public static void reportPush(String provider, String taskId, String device, boolean isClick, final NetworkCallback networkCallback) {
        // Reports need no user id. They go through the report service, whose base URL comes from
        // NirvanaPushCenter rather than MsgCenter.
        String app = Sdk.getHostInfo().getAppName();
        ServiceAccessor.getReportService().postRegInfo(taskId, app, provider, device, isClick)
                .enqueue(new Callback<StdResponse<Void>>() {

                    @Override
                    public void onResponse(Call<StdResponse<Void>> resp, Response<StdResponse<Void>> rb) {
                        if(networkCallback!=null) {
                            networkCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                        // Failure handling mirrors unregister, with its own default reason.
                        String reason = "report failed";
                        if (t instanceof BizFailureException) {
                            StdResponse bizDataCast = ((BizFailureException) t).getBizDataCast();
                            if (bizDataCast != null) {
                                reason = bizDataCast.getMsg();
                            }
                        } else {
                            t.printStackTrace();
                            reason = t.getMessage();
                        }
                        if(networkCallback!=null) {
                            networkCallback.onFail(reason);
                        }
                    }
                });
    }
}
