/*
 * Fetches cities with their shops from the default instance and hands the raw Response to the
 * Context, which must implement ICityAndShop; a server error or a network failure calls showError.
 */
package com.lanvitor.fengche.lib.base.presenter;

import android.content.Context;

import com.lanvitor.fengche.lib.base.interfaces.ICityAndShop;
import com.lanvitor.fengche.lib.base.model.CityAndShops;
import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.fengche.lib.base.retrofit.RetrofitFactory;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;
import com.lanvitor.fengche.lib.base.service.CityAndShopApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreSelectPresenter {
    private int enterCode;
    private Context context;
    private ICityAndShop view;
    private CityAndShopApi cityAndShopApi;

    public StoreSelectPresenter(Context context) {
        this.context = context;
        view = (ICityAndShop) context;
    }

    public void setEnterCode(int enterCode) {
        this.enterCode = enterCode;
    }

    /**
     * Each call builds a fresh API and queues one request; nothing here cancels an earlier one, so
     * overlapping calls each report back.
     */
    public void doloadCitys() {
        cityAndShopApi = RetrofitFactory.getInstance().create(CityAndShopApi.class);
        Callback<StandRespI<List<CityAndShops>>> callback = new Callback<StandRespI<List<CityAndShops>>>() {
            @Override
            public void onResponse(Call<StandRespI<List<CityAndShops>>> call, Response<StandRespI<List<CityAndShops>>> response) {
                ResponseError error = StandRespI.parseResponse(response);
                // There is no empty-list check here, so an empty list still reaches
                // onProviceSuccess and the view must handle it.
                if (error == null) {
                    view.onProviceSuccess(response);
                } else {
                    view.showError();
                }
            }

            @Override
            public void onFailure(Call<StandRespI<List<CityAndShops>>> call, Throwable t) {
                view.showError();
            }
        };
        cityAndShopApi.getCityAndShops().enqueue(callback);
    }
}
