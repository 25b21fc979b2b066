package com.lanvitor.android.sdk.library.poster.util.rnbrand;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.RNBrand;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.RNBrandSignalFormat;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;

import java.util.ArrayList;
import java.util.List;

public class RNProtocolDataUtil {

    /**
     * The encoded JSON is appended directly, so this prefix must stay the last query parameter.
     */
    public static final String BASE_OPEN_CAR_BRAND = "dfc://open/reactnative?module=RNCarBrandSelect&props=";

    public static String getCarBrandRouterProtocol(RNBrandSignalFormat rnBrands, String historyKey) {

        Gson gson = SingleInstanceUtils.getGsonInstance();
        // Sends the caller's own brand list with route "/CarSeries" and selectType "4". A null
        // format object or null item list becomes an empty list.
        RNCarBrandProps props = new RNCarBrandProps("/CarSeries", generateBrandItems(rnBrands),
                TextUtils.isEmpty(historyKey) ? "CreativePostersDefaultHistoryKey" : historyKey, "4");

        // Uri.encode escapes the JSON's braces, quotes, '&' and '=' so they cannot break the query
        // string.
        return BASE_OPEN_CAR_BRAND + Uri.encode(gson.toJson(props));
    }

    /**
     * 选择品牌+车系||品牌
     * @param historyKey 搜索历史的key值
     * @param brandApi 品牌api
     * @param seriesApi 车系api 为""则只会进入品牌选择
     * @return 协议路由
     */
    public static String getSingleCarBrandRouterProtocol(String historyKey, String brandApi, String seriesApi) {
        Gson gson = SingleInstanceUtils.getGsonInstance();
        // seriesApi为""则进入品牌选择
        RNCarBrandProps props = new RNCarBrandProps(TextUtils.isEmpty(seriesApi) ? "/RadioBrandSelect" : "/CarSeries",
                TextUtils.isEmpty(historyKey) ? "CreativePostersDefaultHistoryKey" : historyKey, brandApi, seriesApi,
                TextUtils.isEmpty(seriesApi) ? "" : "4");
        // Trace: seriesApi "" gives route "/RadioBrandSelect" and selectType "", which the
        // constructor drops. A non-empty seriesApi gives "/CarSeries" and "4".
        return BASE_OPEN_CAR_BRAND + Uri.encode(gson.toJson(props));
    }


    public static List<RNBrand> generateBrandItems(RNBrandSignalFormat rnBrands) {
        // Returns the input's own list, not a copy, when present. Otherwise it returns a new empty
        // list, so callers never get null.
        return rnBrands != null && rnBrands.items != null
                ? rnBrands.items
                : new ArrayList<RNBrand>();
    }
}
