/*
 * Sends three push-acknowledgement requests through a PushReachApi built on the host mapped under
 * "thor": read feedback, a confirm-status query and receipt confirmation. Each request is enqueued
 * asynchronously and reports failure with a toast. The status query and the confirmation both set
 * DingPushManager.mIsConfirmed from the server's Boolean and then show the confirm window.
 */
package com.lanvitor.android.sdk.dingpushlibrary.service;

import android.app.Activity;
import android.content.Context;

import com.lanvitor.android.sdk.dingpushlibrary.api.PushReachApi;
import com.lanvitor.android.sdk.dingpushlibrary.manager.DingPushManager;
import com.lanvitor.android.sdk.widget.toast.SCToast;
import com.lanvitor.android.utils.ToastUtil;
import com.lanvitor.fengche.envtype.HostEnvContext;
import com.lanvitor.fengche.fcnetwork.FCNetwork;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;
import com.lanvitor.segment.dialog.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 丁丁推确认到达服务类
 */
public class PushReachService {

    /**
     * 已读反馈
     */
    public static void confirmPushReaded(int pushId) {
        // The service is built on each call, so the host is looked up afresh for every request.
        PushReachApi pushReachApi = FCNetwork.getFCRetrofit(HostEnvContext.getInstance().getHostMap().get("thor"))
                .create(PushReachApi.class);
        Call<StandRespS<Boolean>> call = pushReachApi.readPush(pushId);
        call.enqueue(new Callback<StandRespS<Boolean>>() {
            @Override
            public void onResponse(Call<StandRespS<Boolean>> call, Response<StandRespS<Boolean>> response) {
                // A null ResponseError is treated as success. Only a non-null one shows the
                // failure toast, and the Boolean in a successful body is not read.
                ResponseError bodyOfResp = StandRespS.parseResponse(response);
                if (bodyOfResp != null) {
                    ToastUtil.show("已读反馈失败");
                }
            }

            @Override
            public void onFailure(Call<StandRespS<Boolean>> call, Throwable t) {
                ToastUtil.show("已读反馈失败");
            }
        });
    }


    /**
     * 查询确认状态
     */
    public static void getComfirmStatus(final Context context, int pushId) {
        PushReachApi pushReachApi = FCNetwork.getFCRetrofit(HostEnvContext.getInstance().getHostMap().get("thor"))
                .create(PushReachApi.class);
        Call<StandRespS<Boolean>> call = pushReachApi.getComfirmStatus(pushId);
        call.enqueue(new Callback<StandRespS<Boolean>>() {
            @Override
            public void onResponse(Call<StandRespS<Boolean>> call, Response<StandRespS<Boolean>> response) {
                ResponseError bodyOfResp = StandRespS.parseResponse(response);
                // With no error, a non-null body and a non-null context, the Boolean data decides
                // mIsConfirmed, and both branches then show the same confirm window. A null body
                // or a null context ends the callback silently.
                if (bodyOfResp == null) {
                    if (response.body() != null) {
                        if (context == null) {
                            return;
                        }
                        if (!response.body().getData()) {
                            DingPushManager.mIsConfirmed = false;
                            DingPushManager.showConfirmReceiveFloatingToast(context, pushId);
                        } else {
                            DingPushManager.mIsConfirmed = true;
                            DingPushManager.showConfirmReceiveFloatingToast(context, pushId);
                        }
                    }
                } else {
                    ToastUtil.show("确认状态查询失败");
                }
            }

            @Override
            public void onFailure(Call<StandRespS<Boolean>> call, Throwable t) {
                ToastUtil.show("确认状态查询失败");
            }
        });
    }


    /**
     * 确认接收
     */
    public static void comfirmPushFinished(final Context context, int pushId) {
        // The cast requires an Activity context. Both callbacks hide the loading dialog, so it
        // closes however the request ends.
        final DialogHelper dialogHelper = new DialogHelper((Activity) context);
        dialogHelper.showLoadingDialog();
        PushReachApi pushReachApi = FCNetwork.getFCRetrofit(HostEnvContext.getInstance().getHostMap().get("thor"))
                .create(PushReachApi.class);
        Call<StandRespS<Boolean>> call = pushReachApi.confirmPush(pushId);
        call.enqueue(new Callback<StandRespS<Boolean>>() {
            @Override
            public void onResponse(Call<StandRespS<Boolean>> call, Response<StandRespS<Boolean>> response) {
                dialogHelper.hideLoadingDialog();
                ResponseError bodyOfResp = StandRespS.parseResponse(response);
                if (bodyOfResp == null) {
                    // Success needs no error, a non-null body and data true. A reply whose data is
                    // false closes the dialog but shows neither a toast nor the window.
                    if (response.body() != null && response.body().getData()) {
                        SCToast.toast(context, "success", "已确认成功", 0, "");
                        DingPushManager.mIsConfirmed = true;
                        DingPushManager.showConfirmReceiveFloatingToast(context, pushId);
                    }
                } else {
                    ToastUtil.show("已确认反馈失败");
                }
            }

            @Override
            public void onFailure(Call<StandRespS<Boolean>> call, Throwable t) {
                dialogHelper.hideLoadingDialog();
                ToastUtil.show("已确认反馈失败");
            }
        });
    }
}
