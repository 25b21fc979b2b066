/*
 * Shows stored push messages for the signed-in user. Messages live in that user's queue in Spf,
 * re-sorted by CommonUtil.sortDingPushMessage on every write. mainFlow handles only the head on
 * each call: it shows it, keeps it, or starts a timer for a later showing. A java.util.Timer
 * thread fires the delayed case, and the static Handler carries it back to the Handler's Looper
 * thread to show the window. Static slots hold the message or confirm-receive pushId that waits
 * for DingPushTopActivityWatcher to call the show-temp methods on resume. Methods that touch
 * storage first check isNullPointer.
 */
package com.lanvitor.android.sdk.dingpushlibrary.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.dingpushlibrary.SharedPreferences.Spf;
import com.lanvitor.android.sdk.dingpushlibrary.model.ConfirmReceiveModel;
import com.lanvitor.android.sdk.dingpushlibrary.model.DingPushMessageModel;
import com.lanvitor.android.sdk.dingpushlibrary.service.PushReachService;
import com.lanvitor.android.sdk.dingpushlibrary.utils.CommonUtil;
import com.lanvitor.android.sdk.dingpushlibrary.utils.TimeUtil;
import com.lanvitor.android.sdk.dingpushlibrary.window.ConfirmReceiveWindow;
import com.lanvitor.android.sdk.dingpushlibrary.window.DingPushWindow;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

public class DingPushManager {
    // 定时器结束传递消息
    public static int TIMER_FINISH_TO_SHOW_WINDOW = 1;
    // 临时钉钉消息模型
    public static DingPushMessageModel mTempDingPushMessageModel = null;
    // 临时确认收货项目Id
    public static int mTempConfirmReceivePushId = 0;
    // 消息是否已确认收货
    public static boolean mIsConfirmed = false;

    // 拟为稍后消息定时任务开启
    private static Timer mTimer;
    private static TimerTask mTimerTask;
    // 定时器需要展现的消息模型
    public static DingPushMessageModel mTimerDingPushMessageModel = null;

    /**
     * 监听定时器完成，显示稍后消息类
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == TIMER_FINISH_TO_SHOW_WINDOW){
                // The model comes from the Bundle the timer task filled under "dingPushModel".
                DingPushMessageModel dingPushModel = (DingPushMessageModel) msg.getData().getSerializable("dingPushModel");
                // Clearing the slot lets mainFlow start a timer again.
                mTimerDingPushMessageModel = null;
                // The stored copy kept while the timer ran is taken out before the message is shown.
                removeSpf(dingPushModel);
                // If the window is refused (no user or application, or the confirm window is up),
                // the message goes back with showTime 0. Example: a laterTime-5 message fires
                // while the confirm window is open, is stored with showTime 0, and is shown by
                // mainFlow once it is the head.
                if(!showDingPushFloatingToast(dingPushModel) && dingPushModel != null){
                    dingPushModel.setShowTime(0);
                    putSpf(dingPushModel);
                }
            }
        }
    };

    /**
     * 显示用户列表中 showTime == 0 的 message
     */
    static void mainFlow(){
        if(isNullPointer()){
            return;
        }
        // Only the head of the user's sorted queue is handled per call; the rest is rewritten
        // unchanged.
        LinkedBlockingQueue<DingPushMessageModel> dingPushMessageModelList = Spf.getSpfInstance(DingPush.mApplication).getMessageListByUserId(Sdk.getLazyPattern().getAccountInfo().getUserId());
        if(dingPushMessageModelList.size() > 0){
            try {
                // take does not wait here, because the size check found an element in this local
                // queue.
                DingPushMessageModel dingPushMessageModel = dingPushMessageModelList.take();
                int dingPushMessageModelLaterTime = dingPushMessageModel.getLaterTime();
                // 存在预定时间，且 showTime 不为 0 的时候，进行 timer 显示稍后消息
                // 当前 mTimerDingPushMessageModel 为空，否则会进入替换流程
                // 替换则记录一条显示时间为现在的消息塞到队列中
                if(dingPushMessageModel.getShowTime() != 0 && dingPushMessageModelLaterTime > 0 && mTimerDingPushMessageModel == null){
                    // Example: for a head with showTime 5, laterTime 5 and no pending timer, any
                    // earlier timer is cancelled, a new one is set from laterTime, and the message
                    // is put back. While mTimerDingPushMessageModel is set, such a head falls to
                    // the last branch and waits.
                    stopTimer();
                    startTimer(dingPushMessageModel, dingPushMessageModelLaterTime);
                    // Kept in storage so the message survives until the timer has fired.
                    dingPushMessageModelList.put(dingPushMessageModel);
                // 稍候触发的消息弹出
                }else if(dingPushMessageModel.getShowTime() == 0){
                    // App前台无法显示消息则加回队列
                    if(!showDingPushFloatingToast(dingPushMessageModel)){
                        // Put back only if refused. A shown message is not written back, so
                        // showing it removes it from storage.
                        dingPushMessageModelList.put(dingPushMessageModel);
                    }
                }else{
                    dingPushMessageModelList.put(dingPushMessageModel);
                }
                // The queue is re-sorted and written over the user's entry.
                String messageListJson = new Gson().toJson(CommonUtil.sortDingPushMessage(dingPushMessageModelList));
                Spf.getSpfInstance(DingPush.mApplication).put(Sdk.getLazyPattern().getAccountInfo().getUserId(), messageListJson);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示消息列表中的消息
     */
    private static boolean showDingPushFloatingToast(DingPushMessageModel dingPushMessageModel) {
        // Returns false while the user or application is missing or the confirm-receive window is
        // up, and callers then keep the message.
        if(isNullPointer()){
            return false;
        }
        if(ConfirmReceiveWindow.isWindowShow){
            return false;
        }
        // Recorded so the confirm-receive methods can store it back when they hide this window.
        mTempDingPushMessageModel = dingPushMessageModel;
        DingPushWindow.showFloatingToast(DingPush.mApplication, dingPushMessageModel, new DingPushWindow.ActionListener() {
            @Override
            public void onLaterCheckBtnClick() {
                // 记录 timer
                dingPushMessageModel.setShowTime(dingPushMessageModel.getLaterTime());
                DingPushWindow.hideFloatingToast();
                // With showTime set to laterTime and the message stored, mainFlow's timer branch
                // takes it once it is the head and no timer is pending.
                putSpf(dingPushMessageModel);
                mainFlow();
            }

            @Override
            public void onNowCheckBtnClick() {
                if(!TextUtils.isEmpty(dingPushMessageModel.getProtocol())){
                    // The message routes from the current top activity if it carries a protocol,
                    // and it is not stored again.
                    Router.start(DingPushTopActivityWatcher.getTopActivity(), dingPushMessageModel.getProtocol());
                }
                DingPushWindow.hideFloatingToast();
            }
        });
        return true;
    }

    /**
     * 在页面可显示时进行显示被临时隐藏的钉钉消息
     * @param resumeActivity
     */
    static void showTempHideFloatingToast(Activity resumeActivity){
        // Uses the same listener logic as showDingPushFloatingToast, but for the message in the
        // slot, shown over the resumed activity.
        if(ConfirmReceiveWindow.isWindowShow){
            return;
        }
        if(mTempDingPushMessageModel != null){

            DingPushWindow.showFloatingToast(resumeActivity, mTempDingPushMessageModel, new DingPushWindow.ActionListener() {
                @Override
                public void onLaterCheckBtnClick() {
                    // 记录 timer
                    mTempDingPushMessageModel.setShowTime(mTempDingPushMessageModel.getLaterTime());
                    DingPushWindow.hideFloatingToast();
                    putSpf(mTempDingPushMessageModel);
                    mainFlow();
                }

                @Override
                public void onNowCheckBtnClick() {
                    if(!TextUtils.isEmpty(mTempDingPushMessageModel.getProtocol())){
                        Router.start(DingPushTopActivityWatcher.getTopActivity(), mTempDingPushMessageModel.getProtocol());
                    }
                    DingPushWindow.hideFloatingToast();
                }
            });
        }
    }

    /**
     * 确认收货浮窗
     * @param context
     * @param pushId
     */
    public static void showConfirmReceiveFloatingToast(final Context context, final int pushId){
        // Saved so showTempConfirmReceiveFloatingToast can rebuild this window with the same
        // pushId after a page change.
        mTempConfirmReceivePushId = pushId;
        if(DingPushWindow.isWindowShow){
            // The push window gives way. Its message goes back to storage and the slot is cleared,
            // so the message is kept for a later showing.
            DingPushWindow.hideFloatingToast();
            if(mTempDingPushMessageModel != null){
                putSpf(mTempDingPushMessageModel);
                mTempDingPushMessageModel = null;
            }
        }
        // Once confirmed, the finished variant is shown with no listener.
        if(mIsConfirmed){
            ConfirmReceiveWindow.showFloatingToast(context, ConfirmReceiveWindow.getConfirmFinishedPush());
        }else{
            ConfirmReceiveWindow.showFloatingToast(context, new ConfirmReceiveModel.Builder().create(), new ConfirmReceiveWindow.ActionListener() {
                @Override
                public void onConfirmReceiveBtnClick() {
                    PushReachService.comfirmPushFinished(context, pushId);
                }
            });
        }
    }

    /**
     * 确认收货浮窗
     */
    static void showTempConfirmReceiveFloatingToast(final Activity resumeActivity){
        if(DingPushWindow.isWindowShow){
            DingPushWindow.hideFloatingToast();
            if(mTempDingPushMessageModel != null){
                putSpf(mTempDingPushMessageModel);
                mTempDingPushMessageModel = null;
            }
        }
        if(mIsConfirmed){
            ConfirmReceiveWindow.showFloatingToast(resumeActivity, ConfirmReceiveWindow.getConfirmFinishedPush());
        }else if(mTempConfirmReceivePushId != 0){
            ConfirmReceiveWindow.showFloatingToast(resumeActivity, new ConfirmReceiveModel.Builder().create(), new ConfirmReceiveWindow.ActionListener() {
                @Override
                public void onConfirmReceiveBtnClick() {
                    // The field is read at click time, so a pushId saved later by
                    // showConfirmReceiveFloatingToast is the one confirmed.
                    PushReachService.comfirmPushFinished(resumeActivity, mTempConfirmReceivePushId);
                }
            });
        }
    }


    /**
     * 是否空指针
     * @return boolean
     */
    public static boolean isNullPointer() {
        if(Sdk.getLazyPattern() == null){
            Log.i("isNullPointer", "用户信息对象获取失败");
            return true;
        }
        // An empty user id counts as missing because it is the storage key.
        if(DingPush.mApplication == null || TextUtils.isEmpty(Sdk.getLazyPattern().getAccountInfo().getUserId())){
            Log.i("isNullPointer", "mApplication为空或用户Id为空");
            return true;
        }
        return false;
    }


    /**
     * 存储用户钉钉轨迹信息
     */
    public static void putSpf(DingPushMessageModel dingPushMessageModel){
        if(isNullPointer()){
            return;
        }
        LinkedBlockingQueue<DingPushMessageModel> dingPushMessageModelList = Spf.getSpfInstance(DingPush.mApplication).getMessageListByUserId(Sdk.getLazyPattern().getAccountInfo().getUserId());
        try {
            // The new message is appended and the sort places it. If put is interrupted, the queue
            // is written without it.
            dingPushMessageModelList.put(dingPushMessageModel);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String messageListJson = new Gson().toJson(CommonUtil.sortDingPushMessage(dingPushMessageModelList));
        Spf.getSpfInstance(DingPush.mApplication).put(Sdk.getLazyPattern().getAccountInfo().getUserId(), messageListJson);
    }



    /**
     * 移除用户存储中与该消息相同的一条
     */
    private static void removeSpf(DingPushMessageModel dingPushMessageModel){
        if(isNullPointer()){
            return;
        }
        String userId = Sdk.getLazyPattern().getAccountInfo().getUserId();
        LinkedBlockingQueue<DingPushMessageModel> dingPushMessageModelList = Spf.getSpfInstance(DingPush.mApplication).getMessageListByUserId(userId);
        Gson gson = new Gson();
        // Entries are compared by their Gson JSON, so every serialized field must be equal. Only
        // the first match is removed, and duplicates stay.
        String modelJson = gson.toJson(dingPushMessageModel);
        Iterator<DingPushMessageModel> iterator = dingPushMessageModelList.iterator();
        while (iterator.hasNext()) {
            if (modelJson.equals(gson.toJson(iterator.next()))) {
                iterator.remove();
                break;
            }
        }
        // The list is written back even when nothing matched, which only re-sorts it.
        Spf.getSpfInstance(DingPush.mApplication).put(userId, gson.toJson(CommonUtil.sortDingPushMessage(dingPushMessageModelList)));
    }

    /***********
     * 以下为定时器区域
     ***********/

    /**
     * 开始计时
     */
    private static void startTimer(final DingPushMessageModel dingPushMessageModel, int showTime) {
        // Marks a timer as pending, which blocks mainFlow's timer branch until the handler clears
        // it.
        mTimerDingPushMessageModel = dingPushMessageModel;
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // stopTimer nulls both fields so that new ones are built here, because a cancelled Timer
        // or an already scheduled TimerTask cannot be scheduled again.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // run executes on the Timer's own thread, so it only packs the model into a
                    // Message for the handler.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dingPushModel", dingPushMessageModel);
                    Message message = new Message();
                    message.what = TIMER_FINISH_TO_SHOW_WINDOW;
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            };
        }
        // A one-shot delay from TimeUtil.minutes2Millis of the value passed in, which mainFlow
        // takes from laterTime.
        mTimer.schedule(mTimerTask, TimeUtil.minutes2Millis(showTime));
    }

    /**
     * 取消计时
     */
    public static void stopTimer(){
        // Cancelling drops any pending delayed showing. The stored copy of its message stays in
        // the queue.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
