/*
 * Holds the car id and share URL of the current share in one static map, so other code can read
 * them later. Each getter returns an empty string when its key was never set or has been removed.
 */
package com.lanvitor.android.sdk.pureshare.open.tool;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Map;

public class CacheDataUtil {
    private static final String KEY_CAR_ID = "carId";    // 车源id分享统计使用
    private static final String KEY_SHARE_URL = "shareUrl"; // 分享url统计使用

    /**
     * One map shared by every caller. The argument 10 is only the initial capacity.
     */
    @NonNull
    private static Map<String, String> sData = new ArrayMap<>(10);

    /**
     * 设置目标Activity分享的车源信息。
     *
     * @param carId 车源id
     */
    public static void setCachedCarId(String carId) {
        // A null carId is stored as a real mapping, so getCachedCarId then returns null instead of
        // the empty string.
        sData.put(KEY_CAR_ID, carId);
    }

    /**
     * 获取目标Activity分享的车源信息。
     *
     * @return String 车源id
     */
    public static String getCachedCarId() {
        if (sData.containsKey(KEY_CAR_ID)) {
            return sData.get(KEY_CAR_ID);
        } else {
            return "";
        }
    }


    /**
     * 清空目标Activity分享的车源信息。
     *
     */
    public static void removeCachedCarId() {
        if (sData.containsKey(KEY_CAR_ID))
            sData.remove(KEY_CAR_ID);
    }

    /**
     * 设置目标Activity分享的车源url信息。
     *
     * @param shareUrl 车源分享url
     */
    public static void setCachedShareUrl(String shareUrl) {
        // As with the car id, a null shareUrl is kept as a mapping and read back as null.
        sData.put(KEY_SHARE_URL, shareUrl);
    }

    /**
     * 获取目标Activity分享的车源url信息。
     *
     * @return String url
     */
    public static String getCachedShareUrl() {
        if (sData.containsKey(KEY_SHARE_URL)) {
            return sData.get(KEY_SHARE_URL);
        } else {
            return "";
        }
    }


    /**
     * 清空目标Activity分享的车源url信息。
     *
     */
    public static void removeCachedShareUrl() {
        if (sData.containsKey(KEY_SHARE_URL))
            sData.remove(KEY_SHARE_URL);
    }
}
