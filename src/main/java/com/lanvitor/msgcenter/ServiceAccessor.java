/*
 * Protected and static, so only subclasses and this package reach it. It builds no client of its
 * own and asks the push SDK's ServiceAccessor on every call.
 */
package com.lanvitor.msgcenter;

import retrofit2.Retrofit;

/**
 * The message center's REST client for the services that extend it (sysmsg's ServiceAccessor): the
 * one Retrofit on MsgCenter's base URL that the push SDK's ServiceAccessor builds.
 */
public class ServiceAccessor {

    protected static Retrofit getRetrofit() {
        return com.lanvitor.android.sdk.NirvanaPush.network.ServiceAccessor.getRetrofit();
    }
}
