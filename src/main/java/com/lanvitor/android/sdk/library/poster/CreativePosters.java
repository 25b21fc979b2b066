/*
 * Static access point for the poster library. It holds the host-supplied ICreativePosters callback
 * and two replaceable providers: one for the upload address and one for Retrofit hosts. Share,
 * tracking, dictionary and logout requests are forwarded to the callback. Until init stores a
 * callback, those forwarders do nothing and getCarTypeDict returns an empty list. Context, account
 * data and app identity are read from Sdk on every call rather than cached. The app-name checks
 * compare the host's name with the AppName constants.
 */
package com.lanvitor.android.sdk.library.poster;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvitor.android.sdk.library.poster.network.RetrofitFactory;
import com.lanvitor.android.sdk.library.poster.util.cache.CacheDataUtil;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreativePosters {
    public static final String TAG = "CreativePosters";

    /**
     * 城市code
     */
    public static final String EXTRA_DATA_CITY_CODE = "cityCode"; // 城市code
    /**
     * 前台传入的默认request
     */
    public static final int ROUTER_DEFAULT_REQUEST_CODE = -1;
    /**
     * Null until init runs, which is why every forwarding method checks it first.
     */
    private static ICreativePosters mICreativePosters;
    private static ConfigProvider sConfigProvider;
    private static RetrofitFactory.HostProvider sHostProvider;

    public static ConfigProvider getConfigProvider() {
        // Lazily creates the default provider. After setConfigProvider(null), the next call
        // creates a new default.
        if (sConfigProvider == null) sConfigProvider = new ConfigProvider();
        return sConfigProvider;
    }

    public static void setConfigProvider(ConfigProvider configProvider) {
        CreativePosters.sConfigProvider = configProvider;
    }

    public static RetrofitFactory.HostProvider getHostProvider() {
        // Same lazy default as getConfigProvider, so a null set here is replaced on the next get.
        if (sHostProvider == null) {
            sHostProvider = new RetrofitFactory.HostProvider();
        }
        return sHostProvider;
    }

    public static void setHostProvider(@NonNull RetrofitFactory.HostProvider hostProvider) {
        CreativePosters.sHostProvider = hostProvider;
    }

    /**
     * Subclass this and pass it to setConfigProvider to change the upload address returned by
     * getUploadHost.
     */
    public static class ConfigProvider {
        //上传图片，获取图片存储地址接口
        public String getUploadHost() {
            return "http://uploads.example/upload/aliyun"; // 默认值
        }
    }

    public static void init(@NonNull ICreativePosters iCreativePosters) {
        // The callback is stored before the cache is set up. A second init replaces the callback
        // and runs CacheDataUtil.init again.
        mICreativePosters = iCreativePosters;
        CacheDataUtil.init();
    }

    public static void onShare(String channel, int stores) {
        if (mICreativePosters != null) {
            mICreativePosters.onShare(channel, stores);
        }
    }

    public static void onBury(String type, Map<String, String> properties) {
        if (mICreativePosters != null) {
            mICreativePosters.onBury(type, properties);
        }
    }

    /**
     * Never returns null. An empty list comes back when init has not run or when the callback
     * returns null.
     */
    public static List<DictModel> getCarTypeDict(DictType carType) {
        if (mICreativePosters != null) {
            List<DictModel> carTypeDict = mICreativePosters.getCarTypeDict(carType);
            if (carTypeDict != null) {
                return carTypeDict;
            }
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }

    public static void exitAccount(Context context) {
        if (mICreativePosters != null) {
            mICreativePosters.exitAccount(context);
        }
    }

    public static Context getContext() {
        // Returns the Application object itself, whereas FCTitleBarConfig uses its
        // getApplicationContext().
        return Sdk.getHostInfo().getApplication();
    }

    public static String getStore() {
        return Sdk.getLazyPattern().getAccountInfo().getShopNo();
    }

    public static String getCityCode() {
        // Returns null when the extra is absent. It throws ClassCastException if the extra was
        // stored as a non-String.
        return (String) Sdk.getLazyPattern().getAccountInfo().getExtra(EXTRA_DATA_CITY_CODE);
    }

    public interface ICreativePosters {

        void onShare(String channel, int shareResultCode);

        void onBury(String type, Map<String, String> properties);

        List<DictModel> getCarTypeDict(DictType sourceType);

        void exitAccount(Context context);
    }

    public interface AppName {
        String APP_DFC = "dafengche";
        String APP_BRACE = "brace";
        String APP_OUSHANG = "oushang";
        String APP_GUANGHUI = "guanghui";
        String APP_CHE_HANG_168 = "chehang168";
        String APP_MCGJ = "mcgj";
    }

    /**
     * TextUtils.equals is null-safe, so a null host app name makes each of these checks return
     * false.
     */
    public static boolean isDfcApp() {
        return TextUtils.equals(Sdk.getHostInfo().getAppName(), AppName.APP_DFC);
    }

    public static boolean isBraceApp() {
        return TextUtils.equals(Sdk.getHostInfo().getAppName(), AppName.APP_BRACE);
    }

    public static boolean isOuShang() {
        return TextUtils.equals(Sdk.getHostInfo().getAppName(), AppName.APP_OUSHANG);
    }

    public static boolean isGuangHui() {
        return TextUtils.equals(Sdk.getHostInfo().getAppName(), AppName.APP_GUANGHUI);
    }

    public static boolean isChehang168() {
        return TextUtils.equals(Sdk.getHostInfo().getAppName(), AppName.APP_CHE_HANG_168);
    }

    public static boolean isMcgj() {
        return TextUtils.equals(Sdk.getHostInfo().getAppName(), AppName.APP_MCGJ);
    }

    /**
     * 车行：che168
     * 车主管家：mcgj
     * 大丰车：dfc
     */
    public static String getAppType() {
        // Maps the host name to a short type: "dafengche" gives "dfc", "chehang168" gives "che168"
        // and "mcgj" gives "mcgj".
        String appName = Sdk.getHostInfo().getAppName();
        if (TextUtils.equals(appName, CreativePosters.AppName.APP_DFC)) {
            return "dfc";
        } else if (TextUtils.equals(appName, CreativePosters.AppName.APP_CHE_HANG_168)) {
            return "che168";
        } else if (TextUtils.equals(appName, AppName.APP_MCGJ)) {
            return "mcgj";
        }

        // brace, oushang, guanghui and any unknown or null name all fall through to the empty
        // string.
        return "";
    }
}
