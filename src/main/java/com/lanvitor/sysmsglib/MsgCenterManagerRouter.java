package com.lanvitor.sysmsglib;

import android.net.Uri;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.entity.TypeEntity;
import com.lanvitor.sysmsglib.entity.TypeWrapperEntity;
import com.lanvitor.sysmsglib.network.ServiceAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.HttpFailureException;
import retrofit2.ext.bean.StdResponse;

/**
 * Route MsgCenterManager: the app's message types for a host's list (the chat room list's system message rows),
 * and deleting one of them for the user. Answers {success, list} or {success: false, code, message}.
 */
public class MsgCenterManagerRouter {

    /**
     * Each type as {code, name, icon, unReadCount, latestMessage {content, timeDisplay, timestamp}, jumpLink}; the
     * jump link opens the type's messages (route msgCenter.open).
     */
    public static void getMessageTypeList(final int routerId) {
        String appName = Sdk.getHostInfo().getAppName();
        ServiceAccessor.getSysMsgService().typeList(SysMsgSdk.getMsgSDKListener().getUserId(), appName, appName, null,
                false, false, null, null).enqueue(new Callback<StdResponse<TypeWrapperEntity>>() {
            @Override
            public void onResponse(Call<StdResponse<TypeWrapperEntity>> call, Response<StdResponse<TypeWrapperEntity>> response) {
                List<Map<String, Object>> list = new ArrayList<>();
                if (response.body() == null) {
                    onFailure(call, new HttpFailureException(response));
                    return;
                }
                TypeWrapperEntity data = response.body().getData();
                for (TypeEntity type : data == null || data.list == null ? new TypeEntity[0] : data.list) {
                    Map<String, Object> row = toMap(type);
                    row.put("jumpLink", "rhino://open/msgCenter?type=" + Uri.encode(type.code) + "&title=" + Uri.encode(type.name));
                    list.add(row);
                }
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("list", list);
                Router.invokeCallback(routerId, result);
            }

            @Override
            public void onFailure(Call<StdResponse<TypeWrapperEntity>> call, Throwable t) {
                Router.invokeCallback(routerId, failure(t));
            }
        });
    }

    public static void deleteMsgType(final int routerId, String code) {
        ServiceAccessor.getSysMsgService().delMsgType(SysMsgSdk.getMsgSDKListener().getUserId(),
                Sdk.getHostInfo().getAppName(), code).enqueue(new Callback<StdResponse<Void>>() {
            @Override
            public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                Router.invokeCallback(routerId, result);
            }

            @Override
            public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                Router.invokeCallback(routerId, failure(t));
            }
        });
    }

    static Map<String, Object> toMap(TypeEntity type) {
        Map<String, Object> row = new HashMap<>();
        row.put("code", type.code);
        row.put("name", type.name);
        row.put("icon", type.icon);
        row.put("unReadCount", type.unReadCount);
        if (type.latestMessage != null) {
            Map<String, Object> latest = new HashMap<>();
            latest.put("content", type.latestMessage.content);
            latest.put("timeDisplay", type.latestMessage.timeDisplay);
            latest.put("timestamp", type.latestMessage.timestamp);
            row.put("latestMessage", latest);
        }
        return row;
    }

    /** The server's code for a business failure (10001, 10004: the login is no longer valid). */
    static Map<String, Object> failure(Throwable t) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", false);
        if (t instanceof BizFailureException) {
            StdResponse<?> response = ((BizFailureException) t).getBizDataCast();
            result.put("code", response.getCode());
            result.put("message", response.getMsg());
        } else {
            result.put("message", String.valueOf(t.getMessage()));
        }
        return result;
    }
}
