package com.lanvitor.android.sdk.mobstat.lib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.sdk.dataupload.collect.InformationCollector;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;
import com.lanvitor.android.sdk.mobstat.lib.entry.EventEntry;
import com.lanvitor.android.sdk.mobstat.lib.entry.PageEntry;
import com.lanvitor.android.sdk.mobstat.lib.plugin.EventPlugin;
import com.lanvitor.android.sdk.mobstat.lib.plugin.PagePlugin;

import java.util.Map;

/**
 * Main class
 */
public class MobStat {

    /**
     * android
     */
    public static final int PAGE_TYPE_ANDROID = 1;

    /**
     * ios
     */
    public static final int PAGE_TYPE_IOS = 2;

    /**
     * reactNative
     */
    public static final int PAGE_TYPE_RN = 3;
    /**
     * h5
     */
    public static final int PAGE_TYPE_H5 = 4;
    /**
     * MobStat agent
     */
    private static StatAgent sAgent = new UploadAgent();

    /**
     * Interceptor, can be null
     */
    static Interceptor sInterceptor = null;

    /**
     * Replaces the global interceptor and returns the previous one, which may be null, so a caller
     * can chain to it or restore it later.
     */
    public static Interceptor setInterceptor(Interceptor interceptor) {
        Interceptor pre = sInterceptor;
        sInterceptor = interceptor;
        return pre;
    }

    /**
     * Runs synchronously before an entry is submitted. Returning null drops the entry, and an
     * exception is printed while the entry goes on unchanged.
     */
    public interface Interceptor {

        /**
         * On event Triggered
         * onEvent执行前触发的回调
         *
         * @param eventEntry
         * @return null will be abandon
         */
        EventEntry onEvent(EventEntry eventEntry);

        /**
         * On Page Triggered
         *
         * @param pageEntry
         * @return null will be abandon
         */
        PageEntry onPageEvent(PageEntry pageEntry);
    }

    /**
     * Init the SDK
     *
     * @param context context
     */
    @Deprecated
    public static void init(Context context) {
        //在此处注册event和page这两种业务类型
        UploadManager.register(EventPlugin.get());
        // Both plugins must be registered before anything is submitted. hasInit checks only the
        // event plugin.
        UploadManager.register(PagePlugin.get());
        // The device id is the default user tag, so a later setUserTag call replaces it.
        setUserTag(InformationCollector.getInstance().getDeviceId(context));
    }

    public static void init(Context context, String platform) {
        // The platform is set after init so it is stored on the same agent that init configured.
        init(context);
        setPlatform(platform);
    }

    /**
     * The flag is ignored. This overload behaves exactly like init(Context).
     */
    @Deprecated
    public static void init(Context context, boolean useRealTimeMode) {
        init(context);
    }

    /**
     * The count is ignored. This overload behaves exactly like init(Context).
     */
    @Deprecated
    public static void init(Context context, int pagePreSendNum) {
        init(context);
    }

    /**
     * 判断SDK是否已经初始化
     */
    public static boolean hasInit() {
        // True once the event plugin is registered, whichever init overload was used.
        return UploadManager.getCollectPluginByCode(EventPlugin.get().pluginCode()) != null;
    }

    /**
     * Set User ID after login
     */
    public static void setUserId(String userId) {
        sAgent.setUserId(userId);
    }

    /**
     * Set shop code
     *
     * @param shopCode current shopCode
     */
    public static void setShopCode(String shopCode) {
        sAgent.setShopCode(shopCode);
    }

    /**
     * Set user tag
     *
     * @param userTag user tag, you can set user device id
     */
    public static void setUserTag(String userTag) {
        sAgent.setUserTag(userTag);
    }

    /**
     * Set platform
     *
     * @param platform current platform
     */
    public static void setPlatform(String platform) {
        sAgent.setPlatform(platform);
    }

    /**
     * called in activity's onResume
     *
     * @param context activity
     */
    public static void onResume(Context context) {
        // The page id is the activity class name, so onPause must be given the same activity class
        // to match this start.
        onPageStart(context.getClass().getName(), PAGE_TYPE_ANDROID);
    }

    /**
     * called in activity's onPause
     *
     * @param context activity
     */
    public static void onPause(Context context) {
        onPageEnd(context.getClass().getName(), PAGE_TYPE_ANDROID);
    }

    /**
     * 手动埋点
     *
     * @param pageId   current page name
     * @param pageType page type: PAGE_TYPE_ANDROID PAGE_TYPE_IOS PAGE_TYPE_RN PAGE_TYPE_H5
     */
    public static void onPageStart(String pageId, int pageType) {
        sAgent.onPageStart(pageId, pageType);
    }

    /**
     * 页面结束
     *
     * @param pageId   current page
     * @param pageType page PAGE_TYPE_ANDROID PAGE_TYPE_IOS PAGE_TYPE_RN PAGE_TYPE_H5
     */
    public static void onPageEnd(String pageId, int pageType) {
        sAgent.onPageEnd(pageId, pageType);
    }

    /**
     * Record event
     *
     * @param eventId 集体实例的的记录是三段式，分别是 命名空间，身份自定义值和事件标识，例如 Order.Open.Button
     */
    public static void onEvent(String eventId) {
        // A null attribute map means the event carries no attributes field.
        sAgent.onEvent(eventId, null);
    }

    public static void onEvent(String eventId, Map<String, String> attributes) {
        sAgent.onEvent(eventId, attributes);
    }

    /**
     * Record event with attributes given as a JSON object string
     */
    public static void onEvent(String eventId, String attributes) {
        // Gson returns null for a null or empty string, which sends the event without attributes.
        // Malformed JSON throws to the caller.
        Map<String, String> map = new Gson().fromJson(attributes, new TypeToken<Map<String, String>>() {
        }.getType());
        sAgent.onEvent(eventId, map);
    }

    /**
     * Any state other than "begin" or "end", including null, is ignored.
     */
    public static void onTrackPage(String pageId, int pageType, String state) {
        if ("begin".equals(state)) {
            onPageStart(pageId, pageType);
        } else if ("end".equals(state)) {
            onPageEnd(pageId, pageType);
        }
    }

    /**
     * upload data right now
     */
    public static void uploadData() {
        sAgent.uploadData();
    }
}
