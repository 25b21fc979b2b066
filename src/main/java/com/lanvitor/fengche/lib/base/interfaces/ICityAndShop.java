/*
 * The whole city-and-store list reaches the view in one Response through onProviceSuccess, and the
 * presenter toggles the loading, empty and error states around that call.
 */
package com.lanvitor.fengche.lib.base.interfaces;

import com.lanvitor.fengche.lib.base.model.CityAndShops;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;

import java.util.List;

import retrofit2.Response;

/**
 * The store picker as its presenter drives it.
 */
public interface ICityAndShop {
    void showLoading();

    void hideLoadingDialog();

    void showEmpty();

    void hideEmpty();

    void showError();

    void onProviceSuccess(Response<StandRespI<List<CityAndShops>>> response);
}
