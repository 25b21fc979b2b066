/*
 * Assembles analytics events and sends them through the router's "DataEmbedding" "open" route,
 * using the context from ShareSocial. The four-argument bury drops events that have no type id. It
 * merges carId and shareUrl with the caller's extra values and passes the result to the
 * two-argument bury. That overload serializes the value map to a JSON string under "vals", next to
 * "typeId". The constants are type ids that callers pass as typeId for share entries, channels and
 * share results.
 */
package com.lanvitor.android.sdk.pureshare.open.tool;

import android.text.TextUtils;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.ShareSocial;
import com.lanvitor.android.sdk.pureshare.util.GsonSingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责组装埋点数据并发送，可附带 shareUrl 和 carId 等参数
 */
public class BuryManager {

    /**
     * 分享入口点击
     */

    public static final String BURY_DFC_APP_SHARE = "DFC_APP_SHARE";
    public static final String BURY_DFC_APP_SHARE_NOMP = "DFC_APP_SHARE_NOMP";
    /**
     * 分享渠道：企业微信
     */
    public static final String SHARE_WEWORK_THIRDPARTY = "APP_CARPAGE_SHARE_SHARE_WORK_WECHAT_C";
    /**
     * 分享渠道：微信好友
     */
    public static final String SHARE_HAOYOU = "YXGJ_PF_SHARE_WXFRIEND_BTN";

    /**
     * 分享渠道：复制链接
     */
    public static final String SHARE_COPY = "YXGJ_PF_SHARE_COPY_URL_BTN";

    /**
     * 分享渠道：海报
     */
    public static final String APP_YX_TGC_HAIBAO = "APP_YX_TGC_HAIBAO";

    /**
     * 分享渠道：多图
     */
    public static final String SHARE_MULTI = "share_channel_duotu";

    /**
     * 分享渠道：朋友圈
     */
    public static final String SHARE_CIRCLE = "YXGJ_PF_SHARE_WXCOMMUNITY_BTN";

    /**
     * 分享渠道：QQ
     */
    public static final String SHARE_QQ = "share_channel_QQ";

    /**
     * 分享渠道：QQ空间
     */
    public static final String SHARE_QZONE = "share_channel_QQkonjian";


    /**
     * 分享渠道：美图
     */
    public static final String SHARE_MEITU = "share_channel_meitu";

    /**
     * 分享数据：朋友圈分享成功
     */
    public static final String SHARE_CIRCLE_SUCCESS = "share_channel_circle_success";

    /**
     * 分享数据：美图内部朋友圈分享成功
     */
    public static final String DFC_MEITU_SHARE_CIRCLE_SUCCESS = "dfc_meitu_share_circle_success";

    /**
     * 分享触点：预览分享
     */
    public static final String SHARE_PREVIEW = "share_channel_preview";


    /**
     * Sends exactly one event. The "vals" entry is omitted when vals is null or empty, so the
     * receiver then sees only typeId. Unlike the four-argument overload, this method does not
     * check typeId.
     */
    public static void bury(String typeId, Map<String, String> vals) {
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", typeId);

        if (vals != null && !vals.isEmpty()) {
            params.put("vals", GsonSingleton.getGsonInstance().toJson(vals));
        }
        Router.start(ShareSocial.getContext(), RouteIntent.createWithParams("DataEmbedding", "open", params));
    }

    /**
     * 埋点主逻辑
     *
     * @param typeId   埋点id
     * @param carId    车源id
     * @param shareUrl 分享url
     */
    public static void bury(String typeId, String carId, String shareUrl) {
        // Same as the four-argument form with no extra values.
        bury(typeId, carId, shareUrl, null);
    }

    /**
     * 埋点主逻辑
     *
     * @param typeId   埋点id
     * @param carId    车源id
     * @param shareUrl 分享url
     * @param vals     附加的埋点参数
     */
    public static void bury(String typeId, String carId, String shareUrl, Map<String, String> vals) {
        //如果没有埋点id，则不进行埋点
        if (TextUtils.isEmpty(typeId)) {
            return;
        }

        HashMap<String, String> valMap = new HashMap<>();
        if (TextUtils.isEmpty(carId) && TextUtils.isEmpty(shareUrl)) {
            // With neither carId nor shareUrl present, the event is sent here, once, with only
            // the caller's vals.
            bury(typeId, vals);
            return;
        } else {
            // Empty carId or shareUrl values are left out rather than sent as empty strings. For
            // example, carId "123" with an empty shareUrl gives {carId=123}.
            if (!TextUtils.isEmpty(carId)) valMap.put("carId", carId);
            if (!TextUtils.isEmpty(shareUrl)) valMap.put("shareUrl", shareUrl);
        }
        // Caller values are merged after the fixed keys. A caller entry named carId or shareUrl
        // therefore overwrites the argument of the same name.
        if (vals != null) {
            valMap.putAll(vals);
        }

        bury(typeId, valMap);
    }
}
