/*
 * Relative endpoint paths used in the Retrofit interfaces' annotations. None has a leading slash,
 * so Retrofit resolves each one against the path of whichever base URL the client was built with.
 */
package com.lanvitor.android.sdk.library.poster.network.api;

public class Api {

    // 搜车 按车型搜索
    public static final String SEARCH_TANGECHE = "api/car/carsearchapi/searchTangeche.json";

    // 搜车 关键字搜二手车
    public static final String SEARCH_USED_CAR = "app/car/appcarsearchaction/searchCar.json";

    //获取客户分享信息
    public static final String POSTER_SHARE_INFO = "api/marketing/v2/sitePosterNewAPI/getShare.json";

    //获取车辆的车源宝及二维码信息
    public static final String CAR_QR_INFO = "api/marketing/v2/sitePosterNewAPI/getCarQRInfo.json";

    //新版海报保存接口
    public static final String POSTER_SAVE = "api/marketing/v2/sitePosterNewAPI/save.json";

}
