/*
 * Loads the province list and, for a chosen province, its city list from the default instance, and
 * reports each result to the Context, which must implement ICarLocation. Both requests treat a
 * missing response, body or data, or an empty list, as the empty state; otherwise they hide it and
 * hand the whole Response to the view.
 */
package com.lanvitor.fengche.lib.base.presenter;

import android.content.Context;

import com.lanvitor.fengche.lib.base.interfaces.ICarLocation;
import com.lanvitor.fengche.lib.base.model.City;
import com.lanvitor.fengche.lib.base.model.Province;
import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.fengche.lib.base.retrofit.RetrofitFactory;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;
import com.lanvitor.fengche.lib.base.service.CarLocationApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarLocationPresenter {

    private Context context;
    private ICarLocation view;
    /**
     * Recreated on every load call instead of once in the constructor.
     */
    private CarLocationApi locationApi;

    public CarLocationPresenter(Context context) {
        this.context = context;
        view = (ICarLocation) context;
    }

    /**
     * A server error or a network failure both end in showError.
     */
    public void loadProvinces() {
        locationApi = RetrofitFactory.getInstance().create(CarLocationApi.class);
        Callback<StandRespI<List<Province>>> callback = new Callback<StandRespI<List<Province>>>() {
            @Override
            public void onResponse(Call<StandRespI<List<Province>>> call, Response<StandRespI<List<Province>>> response) {
                ResponseError error = StandRespI.parseResponse(response);
                if (context==null){
                    return;
                }
                if (error == null) {
                    // The checks run from the response down to its data, so the first missing
                    // piece short-circuits to the empty state.
                    if (response == null || response.body() == null || response.body().getData() == null || response.body().getData().size() == 0) {
                        view.showEmpty();
                        return;
                    }
                    view.hideEmpty();
                    // The view gets the raw Response and reads the provinces from it itself.
                    view.onProviceSuccess(response);
                } else {
                    view.showError();
                }

            }

            @Override
            public void onFailure(Call<StandRespI<List<Province>>> call, Throwable t) {
                view.showError();

            }
        };
        locationApi.getProviceList().enqueue(callback);
    }

    /**
     * Fetches cities for the given province code, passed to the API as given.
     */
    public void loadCitys(String proviceCode) {
        locationApi = RetrofitFactory.getInstance().create(CarLocationApi.class);
        Callback<StandRespI<List<City>>> callback = new Callback<StandRespI<List<City>>>() {

            @Override
            public void onResponse(Call<StandRespI<List<City>>> call, Response<StandRespI<List<City>>> response) {
                ResponseError error = StandRespI.parseResponse(response);
                if (context==null){
                    return;
                }
                // A server error here only hides the loading dialog, like a network failure.
                if (error == null) {
                    if (response == null || response.body() == null || response.body().getData() == null || response.body().getData().size() == 0) {
                        view.showEmpty();
                        return;
                    }
                    view.hideEmpty();
                    view.onCitySuccess(response);
                } else {
                    view.hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<StandRespI<List<City>>> call, Throwable t) {
                view.hideLoadingDialog();

            }
        };

        locationApi.getCityList(proviceCode).enqueue(callback);

    }
}
