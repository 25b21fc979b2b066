/*
 * Loads the message-center entries by calling the router's MsgCenterManager target with
 * "getMessageTypeList". On success, the returned list is turned into SystemMessage objects and
 * passed to the callback with 0 as its second argument. A null or empty list means the callback is
 * never called. On failure with code 10004 or 10001, the provider asks mainReceiver to relogin.
 */
package com.lanvitor.android.sdk.sysmsgprovider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.IntellijCall;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.MsgListProvider;

import java.util.List;
import java.util.Map;

public class SystemMessageProvider extends MsgListProvider<SystemMessage> {

    @Override
    public void notifyProvideListMessage(final MsgCallBack<SystemMessage> callBack) {
        IntellijCall.create("MsgCenterManager", "getMessageTypeList")
                .call(new Callback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResult(Map<String, Object> data) {
                        if ((boolean) data.get("success")) {
                            List<Object> rspList = (List<Object>) data.get("list");
                            if (rspList != null && !rspList.isEmpty()) {
                                // The list is serialised and parsed back so Gson can turn its
                                // plain maps into typed SystemMessage objects.
                                String rsp = new Gson().toJson(rspList);
                                List<SystemMessage> systemMessages = new Gson().fromJson(rsp, new TypeToken<List<SystemMessage>>() {
                                }.getType());
                                callBack.provideMessage(systemMessages, 0);
                            }
                        } else {
                            if (data.get("code") != null) {
                                // The cast needs the "code" value to be an Integer; any other
                                // number type throws ClassCastException.
                                int errorCode = (int) data.get("code");
                                // Only these two codes trigger relogin, and any exception from
                                // that call is swallowed.
                                if (errorCode == 10004 || errorCode == 10001) {
                                    try {
                                        //调用mainReceiver的relogin方法
                                        IntellijCall.create("mainReceiver", "relogin").call();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                });
    }
}
