package com.lanvitor.sysmsglib;

import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.adapter.itemtype.AbstractType;
import com.lanvitor.sysmsglib.entity.CardClickEntity;
import com.lanvitor.sysmsglib.entity.TypeEntity;
import com.lanvitor.sysmsglib.network.ServiceAccessor;
import com.lanvitor.sysmsglib.util.SPUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

/**
 * The system message centre: the host hands it its listener at start ({@link #init}); its screens are the recent
 * message types (RecentMsgListActivity, or RecentMsgListFragment in the host's page), a type's messages
 * (TabMsgListActivity) and the subscription settings (MessageSubscribeSettingActivity), opened by the routes
 * msgCenter, msgCenterTab, oldMsgSetting and SWPMsgSetting.
 */
public class SysMsgSdk {

    private static Context appContext;
    private static MsgSDKListener msgSDKListener;
    /** The open lists that reload on a new system message (the app's push receiver would tell of one). */
    private static final List<SysMsgReceivedListener> receivedListeners = new CopyOnWriteArrayList<>();

    /**
     * What the host does for the message centre: who the user is, where a card's link goes, its statistics.
     */
    public interface MsgSDKListener {
        String getUserId();

        /** The empty state of a type's list; null keeps the layout's. */
        UiConfig getUiConfig();

        /** Card types of the host, tried before the built-in ones; null for none. */
        List<AbstractType> getCustomTypeList();

        void onLog(Context context, String event, Map<String, String> params);

        /** The unread counts may have changed: the host updates its badge. */
        void onUpdateBadge();

        void onHandleProtocol(Context context, String protocol);

        /** A message that this version can't show was tapped. */
        void onJumpToUpgrade(Context context);

        void onClickCard(Context context, CardClickEntity card);
    }

    public interface SysMsgReceivedListener {
        void onMessageReceived();
    }

    /**
     * Sees a tap on a recent message type first: null takes the tap (the type is marked read and its list is
     * not opened).
     */
    public interface Interceptor {
        TypeEntity intercept(String typeCode, TypeEntity entity);
    }

    public static void init(Context context, MsgSDKListener listener) {
        appContext = context.getApplicationContext();
        msgSDKListener = listener;
        // The cards' pictures and the types' icons load through Universal Image Loader.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
        }
    }

    public static MsgSDKListener getMsgSDKListener() {
        return msgSDKListener;
    }

    /** Cards open their links, not their temporary ones. */
    public static boolean getLinkCompatibility() {
        return false;
    }

    /** The recent list offers to turn the notifications on (while they are off) until the user closes the tip. */
    public static boolean isNeedShowPermissionTips() {
        return !SPUtil.hasTipsClosed(appContext);
    }

    /** A type's list shows its sub-types as tabs; the route msgCenter.open can ask for the tag filter too. */
    public static boolean isNeedShowFilter() {
        return false;
    }

    public static void addSysMsgReceivedListener(SysMsgReceivedListener listener) {
        receivedListeners.add(listener);
    }

    public static void removeReceivedListener(SysMsgReceivedListener listener) {
        receivedListeners.remove(listener);
    }

    /** None: a tap on a recent type opens its messages. */
    public static List<Interceptor> getRecentMessageItemClickInterceptors() {
        return Collections.<Interceptor>emptyList();
    }

    /** Marks every message of the type read on the server. */
    public static void markTypeMessagesRead(String typeCode) {
        ServiceAccessor.getSysMsgService().markMessage(msgSDKListener.getUserId(), null, Sdk.getHostInfo().getAppName(),
                typeCode, true, null).enqueue(new Callback<StdResponse<Void>>() {
            @Override
            public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                msgSDKListener.onUpdateBadge();
            }

            @Override
            public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
            }
        });
    }

    /**
     * Opens the messages of a type, one tab a sub-type of it.
     *
     * @param oriType the type's parent
     * @param filter  whether the sub-types are offered in the tag filter too
     */
    public static void openMsgList(Context context, String type, String oriType, String title, boolean filter) {
        Intent intent = new Intent(context, TabMsgListActivity.class).putExtra("key_type", type)
                .putExtra("key_ori_type", oriType).putExtra("key_title", title).putExtra("key_filter", filter);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Route msgCenter.open: the list loads its pages at its own size. */
    public static void openMsgList(Context context, String type, String title, Integer pageSize, Boolean filter) {
        openMsgList(context, type, "", title, filter != null && filter);
    }

    /** Route msgCenter.recentMsgList. */
    public static void recentMsgList(Context context, String title) {
        RecentMsgListActivity.open(context, title);
    }

    /** Route msgCenter.setting. */
    public static void setting(Context context, String title) {
        MessageSubscribeSettingActivity.open(context, title);
    }

    /** Route msgCenter.fragment: the recent list, for a host page. */
    public static Class getFragment() {
        return RecentMsgListFragment.class;
    }

    /** Route oldMsgSetting. */
    public static class MessageSubscribeSettingActivityRouter {
        public static void start(Context context) {
            MessageSubscribeSettingActivity.open(context, null);
        }
    }
}
