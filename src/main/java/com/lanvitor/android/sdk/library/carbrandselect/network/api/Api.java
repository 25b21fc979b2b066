/*
 * Holds endpoint paths, relative to the site Retrofit base URL.
 */
package com.lanvitor.android.sdk.library.carbrandselect.network.api;

public class Api {

    /**
     * 品牌列表
     */
    public static final String BRAND_LIST = "api/car/carsearchapi/getBrandList.json";

}
