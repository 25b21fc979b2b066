/*
 * The view side of a two-step picker: provinces arrive first, then the cities of one province,
 * each as a raw Retrofit Response in onProviceSuccess or onCitySuccess, while the other methods
 * switch the loading, empty and error states.
 */
package com.lanvitor.fengche.lib.base.interfaces;

import com.lanvitor.fengche.lib.base.model.City;
import com.lanvitor.fengche.lib.base.model.Province;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;

import java.util.List;

import retrofit2.Response;

/**
 * The province and city picker as its presenter drives it.
 */
public interface ICarLocation {
    void showLoading();

    void showEmpty();

    void showError();

    void hideEmpty();

    void hideLoadingDialog();

    void onProviceSuccess(Response<StandRespI<List<Province>>> response);

    void onCitySuccess(Response<StandRespI<List<City>>> response);
}
