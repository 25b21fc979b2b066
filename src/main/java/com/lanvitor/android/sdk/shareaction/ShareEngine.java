/*
 * Holds process-wide share setup and starts each share as a one-item RxJava pipeline.
 * initShareEngine reads app ids from the host's manifest meta-data through readAppId. It then
 * creates the QQ, WeChat and DingDing SDK handles and records which channels are usable in static
 * flags, which the public getters return. Each share method wraps its input in a Flowable and
 * filters it through an environment check, with map steps for some channels, on the io scheduler.
 * It then hands the result to a channel subscriber on the main thread together with the caller's
 * callback. Until initShareEngine runs, the flags read false and the handle getters return null.
 */
package com.lanvitor.android.sdk.shareaction;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.rxprocess.CheckTitleField;
import com.lanvitor.android.sdk.shareaction.rxprocess.ObtainCompressImagePath;
import com.lanvitor.android.sdk.shareaction.rxprocess.ObtainImageIcon;
import com.lanvitor.android.sdk.shareaction.rxprocess.ObtainImagePath;
import com.lanvitor.android.sdk.shareaction.rxprocess.ObtainMiniProgramImage;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.ImageToWeChatCircle;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.ImageToWeChatFriend;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.MiniProgramToWeChatFriend;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.MutiImageToQZone;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.SingleImageToQQ;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.SingleImageToQZone;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.TextWeChatFriend;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.WebPageToDingDing;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.WebPageToQQ;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.WebPageToQZone;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.WebPageToWeChatCircle;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.WebPageToWeChatFriend;
import com.lanvitor.android.sdk.shareaction.rxprocess.channel.WebPageToWeWorkThirdParty;
import com.lanvitor.android.sdk.shareaction.rxprocess.env.CheckDingDingEnv;
import com.lanvitor.android.sdk.shareaction.rxprocess.env.CheckQQEnv;
import com.lanvitor.android.sdk.shareaction.rxprocess.env.CheckWeChatEnv;
import com.lanvitor.android.sdk.shareaction.rxprocess.env.CheckWeWorkThirdPartyEnv;
import com.lanvitor.android.sdk.shareaction.util.ShareConfigUtil;
import com.lanvitor.android.sdk.shareaction.util.ShareImgStoreUtil;
import com.lanvitor.android.sdk.shareaction.util.ShareUrlDecider;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleToFlowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ShareEngine {

    /**
     * QQAPP ID
     */
    private static final String KEY_QQ_APPID = "QQ_APPID";
    /**
     * 微信APP ID
     */
    private static final String KEY_WECHAT_APPID = "WECHAT_APPID";
    /**
     * 钉钉APP ID
     */
    private static final String KEY_DINGDING_APPID = "DINGDING_APPID";

    /**
     * Availability flags, rewritten on every initShareEngine call. A true QQ flag needs only a
     * non-empty app id, while the WeChat and DingDing flags also need ShareConfigUtil to accept
     * the host configuration.
     */
    private static boolean sIsHasQQEnv = false;
    private static boolean sIsHasWeChatEnv = false;
    private static boolean sIsHasDingDingEnv = false;

    /**
     * SDK handles set by the init helpers below. Each is created at most once per process, so a
     * later init with a different app id keeps the first handle.
     */
    private static Tencent sTenCentEngine;
    private static IWXAPI sIWXAPIEngine;
    private static IDDShareApi sIDDApiEngine;
    /**
     * Bound to the main looper when the class loads, so anything posted through getMainHandler
     * runs on the UI thread whichever thread posts it.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static boolean isHasQQEnv() {
        return sIsHasQQEnv;
    }

    public static boolean isHasWeChatEnv() {
        return sIsHasWeChatEnv;
    }

    public static boolean isHasDingDingEnv() {
        return sIsHasDingDingEnv;
    }

    public static Tencent getTenCent() {
        return sTenCentEngine;
    }

    public static IWXAPI getIWXAPIEngine() {
        return sIWXAPIEngine;
    }

    public static IDDShareApi getIDDAPIEngine() {
        return sIDDApiEngine;
    }

    public static Context getContext() {
        return Sdk.getHostInfo().getApplication().getApplicationContext();
    }

    public static Handler getMainHandler() {
        return sHandler;
    }

    public static void initShareEngine() {
        Context context = getContext();

        // readAppId re-reads the package meta-data on each of these three calls. A missing key
        // yields null, which TextUtils.isEmpty treats as empty.
        String qqAppId = readAppId().get(KEY_QQ_APPID);
        String wechatAppId = readAppId().get(KEY_WECHAT_APPID);
        String dingdingAppId = readAppId().get(KEY_DINGDING_APPID);

        if (!TextUtils.isEmpty(qqAppId)) {
            initQQSDK(qqAppId, context);
            sIsHasQQEnv = true;
        } else {
            sIsHasQQEnv = false;
            Log.d("ShareConfig","没有配置QQ分享，如果需要QQ分享功能，需要配置常量名为QQ_APPID的manifestPlaceholders");
        }

        // WeChat is enabled only when an id exists and ShareConfigUtil's check passes. The log
        // fires only for a missing id, so a failed config check disables WeChat without a message.
        if (!TextUtils.isEmpty(wechatAppId) && ShareConfigUtil.isConfigWeChat(context)) {
            initWeChatSDK(wechatAppId, context);
            sIsHasWeChatEnv = true;
        } else {
            sIsHasWeChatEnv = false;
            if(TextUtils.isEmpty(wechatAppId)) {
                Log.d("ShareConfig", "没有配置微信分享，如果需要微信分享功能，需要配置常量名为WECHAT_APPID的manifestPlaceholders");
            }
        }

        if (!TextUtils.isEmpty(dingdingAppId) && ShareConfigUtil.isConfigDingDing(context)) {
            initDingDingSDK(dingdingAppId, context);
            sIsHasDingDingEnv = true;
        } else {
            sIsHasDingDingEnv = false;
            if(TextUtils.isEmpty(dingdingAppId)) {
                Log.d("ShareConfig", "没有配置钉钉分享，如果需要钉钉分享功能，需要配置常量名为DINGDING_APPID的manifestPlaceholders");
            }
        }

        // Runs whether or not any channel was enabled.
        ShareImgStoreUtil.initImgStore(context);
    }

    /**
     * Builds a key-to-id map from the app's own manifest meta-data. If the lookup fails or there
     * is no meta-data it returns an empty map, so every get() on it yields null.
     */
    private static ArrayMap<String, String> readAppId() {
        Context context = getContext();

        ArrayMap<String, String> map = new ArrayMap<>(2);

        ApplicationInfo appInfo = null;

        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null || appInfo.metaData == null) {
            return map;
        }
        // The QQ id is read as an int, and Bundle.getInt returns 0 when the key is absent or not
        // an integer. So 0 means "not configured" and the key is left out, while a value of 1234
        // is stored as "1234".
        int qqAppId = appInfo.metaData.getInt(KEY_QQ_APPID);
        if (qqAppId != 0) {
            map.put(KEY_QQ_APPID, String.valueOf(qqAppId));
        }
        // Bundle.getString returns null for an absent or non-string key, so these entries can hold
        // null values.
        map.put(KEY_WECHAT_APPID, appInfo.metaData.getString(KEY_WECHAT_APPID));
        map.put(KEY_DINGDING_APPID, appInfo.metaData.getString(KEY_DINGDING_APPID));
        return map;
    }

    /* ---------------apis---------------*/

    public static void shareToQQ(Context context, ShareModel shareModel, IShareActionCallBack callBack) {
        // When the QQ check rejects the model, no item reaches WebPageToQQ. subscribeOn runs the
        // filter on an io thread and observeOn delivers to the subscriber on the main thread.
        // RxJava's just rejects null items, so shareModel must not be null.
        SingleToFlowable.just(shareModel)
                .filter(new CheckQQEnv<ShareModel>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebPageToQQ(callBack));
    }

    /**
     * A string input goes to SingleImageToQQ instead of the web page subscriber, with the same
     * check and thread hops.
     */
    public static void shareToQQ(Context context, String shareModel, IShareActionCallBack callBack) {
        SingleToFlowable.just(shareModel)
                .filter(new CheckQQEnv<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleImageToQQ(callBack));
    }

    public static void shareToQZone(Context context, ShareModel shareModel, IShareActionCallBack callBack) {
        SingleToFlowable.just(shareModel)
                .filter(new CheckQQEnv<ShareModel>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebPageToQZone(callBack));
    }

    public static void shareToQZone(Context context, String shareModel, IShareActionCallBack callBack) {
        SingleToFlowable.just(shareModel)
                .filter(new CheckQQEnv<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleImageToQZone(callBack));
    }

    /**
     * A list of strings goes to MutiImageToQZone. The list is passed along as one item, not
     * emitted element by element.
     */
    public static void shareToQZone(Context context, ArrayList<String> shareModelList, IShareActionCallBack callBack) {
        SingleToFlowable.just(shareModelList)
                .filter(new CheckQQEnv<ArrayList<String>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MutiImageToQZone(callBack));
    }

    public static void shareToWeChatFriend(Context context, String imagePath, IShareActionCallBack callBack) {
        // Passes size 0, which selects the branch that adds the compression step.
        shareToWeChatFriend(context, imagePath, 0, callBack);
    }

    public static void shareToWeChatFriend(Context context, String sharePath, int size, IShareActionCallBack callBack) {
        // Size only decides whether ObtainCompressImagePath runs. For example, size 0 runs
        // ObtainImagePath, ObtainCompressImagePath, then ObtainImageIcon, while size 1 runs only
        // the first and last.
        Flowable flowable = SingleToFlowable.just(sharePath)
                .filter(new CheckWeChatEnv())
                .map(new ObtainImagePath());
        (size == 0 ? flowable.map(new ObtainCompressImagePath()) : flowable)
                .map(new ObtainImageIcon(65536))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImageToWeChatFriend(callBack));
    }

    public static void shareToWeChatFriend(Context context, ShareModel shareModel, IShareActionCallBack callBack) {
        // ShareUrlDecider runs on the caller's thread because the argument is evaluated before
        // subscribeOn takes effect. Only the filters and maps run on io. This overload adds a
        // CheckTitleField filter that the Circle web page share does not have.
        SingleToFlowable.just(ShareUrlDecider.getIconResultUrl(shareModel.getIconUrl()))
                .filter(new CheckWeChatEnv())
                .filter(new CheckTitleField(shareModel))
                .map(new ObtainImagePath())
                .map(new ObtainImageIcon(65536))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebPageToWeChatFriend(shareModel, callBack));
    }

    public static void shareToWeChatCircle(Context context, String imagePath, IShareActionCallBack callBack) {
        shareToWeChatCircle(context, imagePath, 0, callBack);
    }

    /**
     * Same compression branch as the image share to a friend: size 0 adds ObtainCompressImagePath,
     * any other value skips it.
     */
    public static void shareToWeChatCircle(Context context, String imagePath, int size, IShareActionCallBack callBack) {
        Flowable flowable = SingleToFlowable.just(imagePath)
                .filter(new CheckWeChatEnv())
                .map(new ObtainImagePath());
        (size == 0 ? flowable.map(new ObtainCompressImagePath()) : flowable)
                .map(new ObtainImageIcon(65536))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImageToWeChatCircle(callBack));
    }

    public static void shareToWeChatCircle(Context context, ShareModel shareModel, IShareActionCallBack callBack) {
        // Unlike the friend web page share, there is no title filter here, and ObtainImageIcon
        // gets an extra colour argument.
        SingleToFlowable.just(ShareUrlDecider.getIconResultUrl(shareModel.getIconUrl()))
                .filter(new CheckWeChatEnv())
                .map(new ObtainImagePath())
                .map(new ObtainImageIcon(65536, "#ECECEC"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebPageToWeChatCircle(shareModel, callBack));
    }

    public static void shareMiniProgramToWeChatFriend(Context context, ShareModel shareModel, IShareActionCallBack callBack) {
        // The icon URL goes through resizeImgURLForMiniProgram instead of getIconResultUrl, and
        // ObtainMiniProgramImage takes the place of ObtainImageIcon.
        SingleToFlowable.just(ShareUrlDecider.resizeImgURLForMiniProgram(shareModel.getIconUrl()))
                .filter(new CheckWeChatEnv())
                .map(new ObtainImagePath())
                .map(new ObtainMiniProgramImage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MiniProgramToWeChatFriend(shareModel, callBack));
    }

    public static void sharePlainTextToWeChatFriend(Context context, ShareModel shareModel, IShareActionCallBack callBack) {
        // Only the title travels down the chain. The full model reaches TextWeChatFriend through
        // its constructor, and a null title makes just throw on the caller's thread.
        SingleToFlowable.just(shareModel.getTitle())
                .filter(new CheckWeChatEnv())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TextWeChatFriend(shareModel, callBack));
    }

    public static void shareToDingDing(Context context, ShareModel shareModel, IShareActionCallBack callBack) {
        // Same shape as the QQ web page share, but gated by the DingDing environment check.
        SingleToFlowable.just(shareModel)
                .filter(new CheckDingDingEnv<ShareModel>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebPageToDingDing(callBack));
    }


    /* ---------------private---------------*/

    /**
     * 初始化QQSDK
     */
    private static void initQQSDK(String qqAppId, Context context) {
        // Returns early once a handle exists. If createInstance throws, the exception is printed
        // and the handle stays null.
        if (sTenCentEngine != null) return;
        try {
            sTenCentEngine = Tencent.createInstance(qqAppId, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化微信SDK
     */
    private static void initWeChatSDK(String appId, Context context) {
        // Skipped when a handle already exists, so the first app id used wins.
        if (sIWXAPIEngine != null) return;
        sIWXAPIEngine = WXAPIFactory.createWXAPI(context, appId, true);
    }

    /**
     * 初始化钉钉SDK
     */
    private static void initDingDingSDK(String appId, Context context) {
        if (sIDDApiEngine != null) return;
        sIDDApiEngine = DDShareApiFactory.createDDShareApi(context, appId, true);
    }

    /**
     * The caller's map function runs on the io thread after the environment check and before
     * WebPageToWeWorkThirdParty gets its output. An exception thrown by that function reaches the
     * subscriber as an error, not as an item.
     */
    public static void shareToWeWorkThirdParty(Context context,
                                               ShareModel shareModel,
                                               Function<ShareModel, ShareModel> map,
                                               IShareActionCallBack callBack) {
        SingleToFlowable.just(shareModel)
                .filter(new CheckWeWorkThirdPartyEnv<ShareModel>())
                .map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebPageToWeWorkThirdParty(callBack));
    }
}
