/*
 * Holds the parameters of a car brand selection screen as a plain object whose public fields are
 * turned into JSON by RNProtocolDataUtil. One constructor carries a ready list of brands, and the
 * other carries brand and series endpoints instead.
 */
package com.lanvitor.android.sdk.library.poster.util.rnbrand;

import android.text.TextUtils;

import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.RNBrand;

import java.util.List;

public class RNCarBrandProps {

    public String sourceUrlType;
    public String selectType;
    public String brandApi;
    public String seriesApi;

    public String route;
    public List<RNBrand> items;
    public String historyKey;

    public RNCarBrandProps(String route, List<RNBrand> brands, String historyKey, String selectType) {
        this.route = route;
        this.items = brands;
        this.historyKey = historyKey;
        this.selectType = selectType;
    }

    public RNCarBrandProps(String route, String historyKey, String brandApi, String seriesApi, String selectType) {
        this.route = route;
        this.historyKey = historyKey;
        this.brandApi = brandApi;
        // An empty or null seriesApi leaves the field null rather than an empty string, so the
        // JSON shows no series endpoint.
        if (!TextUtils.isEmpty(seriesApi)) {
            this.seriesApi = seriesApi;
        }
        // The same applies to selectType. Passing "" (as getSingleCarBrandRouterProtocol does for
        // brand-only selection) leaves it null.
        if (!TextUtils.isEmpty(selectType)) {
            this.selectType = selectType;
        }
    }

}
