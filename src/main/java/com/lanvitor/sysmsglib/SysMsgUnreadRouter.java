package com.lanvitor.sysmsglib;

import com.lanvitor.android.router.core.Router;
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
import retrofit2.ext.HttpFailureException;
import retrofit2.ext.bean.StdResponse;

/**
 * Route unreadMessageCount: the user's unread system messages of an app, {success, count} in all, or
 * {success, count, list} a type each (as MsgCenterManager's rows); {success: false, code, message} on failure.
 */
public class SysMsgUnreadRouter {

    public static void fetchUnread(String appName, int routerId) {
        fetch(appName, routerId, false);
    }

    public static void fetchDetail(String appName, int routerId) {
        fetch(appName, routerId, true);
    }

    private static void fetch(String appName, final int routerId, final boolean detail) {
        ServiceAccessor.getSysMsgService().typeList(SysMsgSdk.getMsgSDKListener().getUserId(), appName, appName, null,
                false, false, null, null).enqueue(new Callback<StdResponse<TypeWrapperEntity>>() {
            @Override
            public void onResponse(Call<StdResponse<TypeWrapperEntity>> call, Response<StdResponse<TypeWrapperEntity>> response) {
                int count = 0;
                List<Map<String, Object>> list = new ArrayList<>();
                if (response.body() == null) {
                    onFailure(call, new HttpFailureException(response));
                    return;
                }
                TypeWrapperEntity data = response.body().getData();
                for (TypeEntity type : data == null || data.list == null ? new TypeEntity[0] : data.list) {
                    count += type.unReadCount;
                    list.add(MsgCenterManagerRouter.toMap(type));
                }
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("count", count);
                if (detail) {
                    result.put("list", list);
                }
                Router.invokeCallback(routerId, result);
            }

            @Override
            public void onFailure(Call<StdResponse<TypeWrapperEntity>> call, Throwable t) {
                Router.invokeCallback(routerId, MsgCenterManagerRouter.failure(t));
            }
        });
    }
}
