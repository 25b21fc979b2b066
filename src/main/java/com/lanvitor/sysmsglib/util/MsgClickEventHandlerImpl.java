/*
 * Handles taps on a system message's body or footer link: each tap first reports the click, then
 * hands the chosen link to the SDK listener's protocol handler. SysMsgSdk.getLinkCompatibility
 * selects between the temporary and the regular link fields. A true return means the listener took
 * the link; false means there is no listener or the selected link is blank.
 */
package com.lanvitor.sysmsglib.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.cheniubaselib.util.StringUtils;
import com.lanvitor.sysmsglib.SysMsgSdk;
import com.lanvitor.sysmsglib.entity.MsgMapperEntity;
import com.lanvitor.sysmsglib.network.ServiceAccessor;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.bean.StdResponse;

public class MsgClickEventHandlerImpl implements MsgClickEventHandler {

    private final String logTag = "MsgClickEventHandler";

    public MsgClickEventHandlerImpl() {

    }

    @Override
    public boolean handleBodyLink(Context context, MsgMapperEntity msgEntity) {
        reportClick(context,msgEntity);
        if (SysMsgSdk.getMsgSDKListener() != null) {
            // When the flag is set, only the temporary link is tried; a blank temporary link
            // returns false even if the regular link is present.
            if (SysMsgSdk.getLinkCompatibility()) {
                if (!StringUtils.isBlank(msgEntity.getBodyLinkTemporary())) {
                    SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, msgEntity.getBodyLinkTemporary());
                    // The trace id is logged with null data only after the link has been handed
                    // off.
                    if (!StringUtils.isBlank(msgEntity.getTraceId()))
                        SysMsgSdk.getMsgSDKListener().onLog(context, msgEntity.getTraceId(), null);
                    return true;
                }
            } else {
                if (!StringUtils.isBlank(msgEntity.getBodyLink())) {
                    SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, msgEntity.getBodyLink());
                    if (!StringUtils.isBlank(msgEntity.getTraceId()))
                        SysMsgSdk.getMsgSDKListener().onLog(context, msgEntity.getTraceId(), null);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleFooterLink(Context context, MsgMapperEntity msgEntity) {
        reportClick(context,msgEntity);
        if (SysMsgSdk.getMsgSDKListener() != null) {
            MsgMapperEntity.Footer footer = msgEntity.getFooter();
            // Same selection as for the body link, read from the footer; a null footer returns
            // false in either branch.
            if(SysMsgSdk.getLinkCompatibility()){
                if (null != footer && !StringUtils.isBlank(footer.getLinkTemporary())) {
                    SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, footer.getLinkTemporary());
                    if (!StringUtils.isBlank(msgEntity.getTraceId()))
                        SysMsgSdk.getMsgSDKListener().onLog(context, msgEntity.getTraceId(), null);
                    return true;
                }
            }else {
                if (null != footer && !StringUtils.isBlank(footer.getLink())) {
                    SysMsgSdk.getMsgSDKListener().onHandleProtocol(context, footer.getLink());
                    if (!StringUtils.isBlank(msgEntity.getTraceId()))
                        SysMsgSdk.getMsgSDKListener().onLog(context, msgEntity.getTraceId(), null);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends two reports: a one-time mark-as-clicked request to the server, and an event through
     * the listener's onLog for one host app.
     */
    private void reportClick(Context context,MsgMapperEntity msgMapperEntity){
        if(null == msgMapperEntity){
            return;
        }
        if(!msgMapperEntity.isClick() && SysMsgSdk.getMsgSDKListener() != null) {
            // The flag is set before the request is queued, so later taps on the same entity send
            // nothing even if this request fails.
            msgMapperEntity.setClick(true);
            // The listener supplies the user id here.
            ServiceAccessor.getSysMsgService().markMessage(SysMsgSdk.getMsgSDKListener().getUserId(), msgMapperEntity.getMessageId(), Sdk.getHostInfo().getAppName(), null, null, true).enqueue(new Callback<StdResponse<Void>>() {
                @Override
                public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {

                }

                @Override
                public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                    // Business failures carry a StdResponse whose message is logged; other errors
                    // only print their stack trace.
                    if (t instanceof BizFailureException) {
                        Log.e(logTag, ((StdResponse) ((BizFailureException) t).getBizDataCast()).getMsg());
                    } else {
                        t.printStackTrace();
                    }
                }
            });
        }
        MsgMapperEntity.Footer footer = msgMapperEntity.getFooter();
        String bodyLink = msgMapperEntity.getBodyLink();
        // With no footer the onLog event is skipped entirely, even when a body link exists.
        if(footer == null){
            return;
        }
        String link = footer.getLink();
        // The protocol value prefers the body link, then the footer link, then the footer's
        // temporary link; for example, a null body link and a footer link "x" give "x".
        if(bodyLink == null){
            if(link == null){
                bodyLink = footer.getLinkTemporary();
            }else {
                bodyLink = link;
            }
        }

        Map<String, String> datas = new HashMap<>();
        datas.put("receiver_id", msgMapperEntity.getUserId());
        datas.put("protocol", bodyLink);
        datas.put("name", msgMapperEntity.getTitle());
        // The event is sent only when the host app name equals the literal checked here and a
        // listener is set.
        if (TextUtils.equals(Sdk.getHostInfo().getAppName(), "cheniu") && SysMsgSdk.getMsgSDKListener() != null)
            SysMsgSdk.getMsgSDKListener().onLog(context, "CHENIU_MESSAGE_SYSTEM_CARD", datas);
    }
}
