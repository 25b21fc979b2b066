/*
 * Hands out Retrofit instances from FCNetwork.getFCRetrofit, one method per backend. The methods
 * differ only in which base URL they read from BaseLibAppParamsProxy.sAppInfo. The URL is read on
 * every call, so a changed value applies to the next instance requested.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import com.lanvitor.fengche.fcnetwork.FCNetwork;
import com.lanvitor.fengche.lib.base.BaseLibAppParamsProxy;

import retrofit2.Retrofit;

public class RetrofitFactory {

    public static Retrofit getInstance() {
        return FCNetwork.getFCRetrofit(BaseLibAppParamsProxy.sAppInfo.getBaseUrl());
    }

    public static Retrofit getErpInstance() {
        return FCNetwork.getFCRetrofit(BaseLibAppParamsProxy.sAppInfo.getErpUrl());
    }

    public static Retrofit getEpcInstance() {
        return FCNetwork.getFCRetrofit(BaseLibAppParamsProxy.sAppInfo.getEpcUrl());
    }

    public static Retrofit getAuctionInstance() {
        return FCNetwork.getFCRetrofit(BaseLibAppParamsProxy.sAppInfo.getAuctionUrl());
    }

    public static Retrofit getUnionInstance() {
        return FCNetwork.getFCRetrofit(BaseLibAppParamsProxy.sAppInfo.getUnionUrl());
    }

    public static Retrofit getDetectingInstance() {
        return FCNetwork.getFCRetrofit(BaseLibAppParamsProxy.sAppInfo.getDetectingUrl());
    }

}
