/*
 * Sets up the push SDK and decides what happens to each incoming message. init records the
 * application, channel name and icon, registers the activity watcher and fills its page lists.
 * initReceiveData then either stores a message and runs DingPushManager.mainFlow, or parks it in
 * DingPushManager.mTempDingPushMessageModel for a later page resume. callDingPushEvent turns a
 * tapped link marked dingPush=1 into a router call.
 */
package com.lanvitor.android.sdk.dingpushlibrary.manager;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.dingpushlibrary.model.DingPushMessageModel;
import com.lanvitor.android.sdk.dingpushlibrary.utils.CommonUtil;
import com.lanvitor.android.sdk.dingpushlibrary.window.DingPushWindow;

import java.util.Set;

public class DingPush {
    /**
     * DingPushManager reads this field, and isNullPointer reports true while it is null.
     */
    static Application mApplication;
    // 向钉钉发送推送消息的项目名
    static String mAppName = "";
    /**
     * Stays 0 unless init passes a non-zero icon, so a later zero keeps the earlier icon.
     */
    public static int mAppIcon;


    /**
     * 接收钉钉消息的结果
     * RECEIVE_FORBID_SHOW_DING 接收成功，但当前因为后台或其他页面拦截不显示，可手动显示，需要进行一些操作
     * RECEIVE_ALLOW_SHOW_DING 接收成功, 且展示
     * RECEIVE_FAILED 接收失败，不显示
     */
    public static int RECEIVE_FAILED = -1;
    public static int RECEIVE_FORBID_SHOW_DING = 0;
    public static int RECEIVE_ALLOW_SHOW_DING = 1;


    /***
     * 钉钉推送初始化入口
     * @param ignorePageClasses 不显示钉钉浮窗的页面类
     * @param needShowConfirmPageClasses 需要展示确认收货按钮列表页面的类名
     */
    public static void init(Application application, String appName, int appIcon, Class[] ignorePageClasses, Class[] needShowConfirmPageClasses){
        // 检查Android权限
        CommonUtil.checkDrawOverlaysPermission(application);

        // 初始化
        initApp(application, appName, appIcon);
        // Both setters append, so a second init adds to the page lists instead of replacing them.
        DingPushTopActivityWatcher.setIgnorePageClass(ignorePageClasses);
        DingPushTopActivityWatcher.setNeedShowConfirmPageClass(needShowConfirmPageClasses);
    }

    /**
     * 接收到钉钉消息时记录数据并尝试显示
     */
    public static int initReceiveData(DingPushMessageModel mTempDingPushMessageModel){
        if(null == mTempDingPushMessageModel){
            Log.i("initReceiveData", "null == dingPushMessageModel");
            return RECEIVE_FAILED;
        }
        // A message is taken only if its channel equals the appName given to init, which is ""
        // before init.
        if(!mTempDingPushMessageModel.getChannel().equals(mAppName)){
            return RECEIVE_FAILED;
        }
        if(DingPushManager.isNullPointer()){
            return RECEIVE_FAILED;
        }
        // The watcher clears the top activity when that activity stops, so it is null in the
        // background. The message is stored, then mainFlow handles the head of the sorted queue,
        // which need not be this message. ALLOW is returned either way.
        if(DingPushTopActivityWatcher.getTopActivity() != null && !DingPushTopActivityWatcher.mIgnorePageClass.contains(DingPushTopActivityWatcher.getTopActivity().getClass())){
            // 当前不在后台且不在需要屏蔽钉钉通知的页面时，弹出
            DingPushManager.putSpf(mTempDingPushMessageModel);
            DingPushManager.mainFlow();
            return RECEIVE_ALLOW_SHOW_DING;

        }else{
            // 用户处于后台或者当前页面属于需要屏蔽的Activity，记录Model，尝试在进入其他页面的时候显示
            if(DingPushWindow.isWindowShow && DingPushManager.mTempDingPushMessageModel != mTempDingPushMessageModel){
                // Another message is still pending: both are stored, and mainFlow shows them one a page.
                if(DingPushManager.mTempDingPushMessageModel != null){
                    DingPushManager.putSpf(DingPushManager.mTempDingPushMessageModel);
                }
                DingPushManager.putSpf(mTempDingPushMessageModel);
                DingPushManager.mTempDingPushMessageModel = null;
            }else{
                // The message waits in the slot until the next resume of a non-ignored page shows
                // it through showTempHideFloatingToast.
                DingPushManager.mTempDingPushMessageModel = mTempDingPushMessageModel;
            }
            // This flag makes the watcher's onActivityResumed call showTempHideFloatingToast.
            DingPushWindow.isWindowShow = true;
            return RECEIVE_FORBID_SHOW_DING;
        }
    }

    /**
     * 解析钉钉点击数据判断，是否钉钉事件，如果是钉钉事件，发送SDK点击触达事件
     * @param context
     * @param jsonData
     */
    public static void callDingPushEvent(Context context, String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Uri uri = Uri.parse(jsonData);
                Set<String> set = uri.getQueryParameterNames();
                if (set.contains("dingPush") && uri.getQueryParameter("dingPush").equals("1")
                        && set.contains("pushId") && set.contains("type")) {
                    String pushId = uri.getQueryParameter("pushId");
                    String type = uri.getQueryParameter("type");
                    if (!TextUtils.isEmpty(pushId) && !TextUtils.isEmpty(type)) {
                        String hawkeye = "brace://dingPush/loadFinish?pushId=" + Uri.encode(pushId) + "&type=" + Uri.encode(type);
                        Router.start(context, hawkeye);
                    }
                }
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }

    }

    private static void initApp(Application application, String appName, int appIcon) {
        // With a null application nothing is recorded and no watcher is registered.
        if(application == null){
            return;
        }
        mApplication = application;
        mAppName = appName;
        if(appIcon != 0){
            mAppIcon = appIcon;
        }
        application.registerActivityLifecycleCallbacks(new DingPushTopActivityWatcher());
    }

}
