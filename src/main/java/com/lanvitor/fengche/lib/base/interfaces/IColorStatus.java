/*
 * Besides the loading, empty and error states, the presenter can open a status input or a colour
 * input and hide input again; the dictionary entries arrive as a raw Response in onSuccess.
 */
package com.lanvitor.fengche.lib.base.interfaces;

import com.lanvitor.fengche.lib.base.model.CarColorUserStatus;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;

import java.util.List;

import retrofit2.Response;

/**
 * The colour and stock status picker as its presenter drives it.
 */
public interface IColorStatus {
    void showLoading();

    void hideEmpty();

    void showError();

    void showEmpty();

    void showStatusInput();

    void hideInput();

    void showColorInput();

    void onSuccess(Response<StandRespS<List<CarColorUserStatus>>> response);
}
