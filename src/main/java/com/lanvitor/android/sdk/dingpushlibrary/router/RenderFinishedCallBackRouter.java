/*
 * Finishes a push interaction for one pushId. It hides any push window that is showing and saves
 * its pending message. It then deletes that pushId from the current user's stored queue and stops
 * the timer bound to it. Finally, chosen by key, it hides the confirm window and sends read
 * feedback, a confirm-status query, both, or nothing. Static fields on DingPushManager and
 * DingPushWindow carry the state between these steps.
 */
package com.lanvitor.android.sdk.dingpushlibrary.router;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.dingpushlibrary.SharedPreferences.Spf;
import com.lanvitor.android.sdk.dingpushlibrary.manager.DingPushManager;
import com.lanvitor.android.sdk.dingpushlibrary.model.DingPushMessageModel;
import com.lanvitor.android.sdk.dingpushlibrary.service.PushReachService;
import com.lanvitor.android.sdk.dingpushlibrary.utils.CommonUtil;
import com.lanvitor.android.sdk.dingpushlibrary.window.ConfirmReceiveWindow;
import com.lanvitor.android.sdk.dingpushlibrary.window.DingPushWindow;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.concurrent.LinkedBlockingQueue;

public class RenderFinishedCallBackRouter {

    public static void toConfirmManager(Context context, int key, int pushId) {
        //关闭正在显示的丁丁推框
        if (DingPushWindow.isWindowShow) {
            DingPushWindow.hideFloatingToast();
            // Clearing the field after saving means a later call will not save the same message
            // again.
            if (DingPushManager.mTempDingPushMessageModel != null) {
                DingPushManager.putSpf(DingPushManager.mTempDingPushMessageModel);
                DingPushManager.mTempDingPushMessageModel = null;
            }
        }
        //更新SharedPreference数据，移除该pushId的消息
        LinkedBlockingQueue<DingPushMessageModel> messageQueue = Spf.getSpfInstance(context).getMessageListByUserId(Sdk.getLazyPattern().getAccountInfo().getUserId());
        try {
            // Take-and-put rotates the queue; size() is re-read each pass, so it shrinks as
            // matches are removed. A getPushId that does not parse as an int, such as "", never
            // matches and is kept.
            for (int i = 0; i < messageQueue.size(); i++) {
                DingPushMessageModel messageModel = messageQueue.take();
                if (!isPushId(messageModel.getPushId(), pushId)) {
                    messageQueue.put(messageModel);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The filtered queue is sorted and written back as JSON under the user id, replacing the
        // stored list. If the take loop was interrupted, whatever remains in the queue is still
        // written.
        String json = new Gson().toJson(CommonUtil.sortDingPushMessage(messageQueue));
        Spf.getSpfInstance(context).put(Sdk.getLazyPattern().getAccountInfo().getUserId(), json);

        //停止计时器
        if (DingPushManager.mTimerDingPushMessageModel != null &&
                isPushId(DingPushManager.mTimerDingPushMessageModel.getPushId(), pushId)) {
            DingPushManager.stopTimer();
            DingPushManager.mTimerDingPushMessageModel = null;
        }

        // Keys 0 to 3 each hide the confirm window. Key 1 adds read feedback, 2 a status query and
        // 3 both. Any other value does only the clean-up above.
        switch (key) {
            case 0:
                //关闭确认接收框
                ConfirmReceiveWindow.hideFloatingToast();
                break;
            case 1: //已读反馈
                ConfirmReceiveWindow.hideFloatingToast();
                PushReachService.confirmPushReaded(pushId);
                break;
            case 2: //查询确认状态
                ConfirmReceiveWindow.hideFloatingToast();
                PushReachService.getComfirmStatus(context, pushId);
                break;
            case 3: //已读和确认都做
                ConfirmReceiveWindow.hideFloatingToast();
                PushReachService.confirmPushReaded(pushId);
                PushReachService.getComfirmStatus(context, pushId);
                break;
            default:
                break;
        }
    }

    /**
     * Compares a stored string id with the numeric pushId. A null, empty or non-numeric id returns
     * false instead of throwing.
     */
    private static boolean isPushId(String id, int pushId) {
        try {
            return Integer.parseInt(id) == pushId;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
