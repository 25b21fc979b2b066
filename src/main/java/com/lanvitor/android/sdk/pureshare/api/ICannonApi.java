/*
 * A Retrofit GET to shortUrl: the long URL goes in the url query, and the short one comes back
 * wrapped in StandRespS.
 */
package com.lanvitor.android.sdk.pureshare.api;

import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The short link server (cannon host): a short link for a long one.
 */
public interface ICannonApi {

    @GET("shortUrl")
    Call<StandRespS<String>> generateShortUrl(@Query("url") String url);
}
