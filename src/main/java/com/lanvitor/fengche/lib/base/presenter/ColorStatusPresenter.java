/*
 * Sets which input the picker Activity shows from its launch intent, and loads the color or status
 * list from the ERP instance. The constructor reads the enter type and dict code extras and
 * applies the input mode at once, so the Context must be an Activity that implements IColorStatus.
 * loadDatas can be called afterwards with any code.
 */
package com.lanvitor.fengche.lib.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.fengche.lib.base.interfaces.IColorStatus;
import com.lanvitor.fengche.lib.base.model.CarColorUserStatus;
import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.fengche.lib.base.retrofit.RetrofitFactory;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;
import com.lanvitor.fengche.lib.base.service.ColorUserStatusApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ColorStatusPresenter {
    private Context context;
    private IColorStatus view;
    private ColorUserStatusApi colorStatusApi;
    private String enterType;
    private String dictCode;

    public ColorStatusPresenter(Context context) {
        this.context = context;
        view = (IColorStatus) context;
        enterType = ((Activity) context).getIntent().getStringExtra("activity_enter_type");
        dictCode = ((Activity) context).getIntent().getStringExtra("dict_code");
        applyInputMode();
    }

    /**
     * A user-defined status always shows the status input. Exterior color types show the color
     * input only for dict code "16" and interior color types only for "6", hiding it otherwise;
     * any other enter type leaves the inputs untouched.
     */
    private void applyInputMode(){
        if (TextUtils.equals(enterType, "ENTER_TYPE_USER_DEFINE_STATUS")) {
            view.showStatusInput();
            return;
        }

        if (TextUtils.equals(enterType, "ENTER_TYPE_COLOR") || TextUtils.equals(enterType, "ENTER_TYPE_RN_COLOR")) {
            if (TextUtils.equals(dictCode, "16")) {
                view.showColorInput();
            } else {
                view.hideInput();
            }
            return;
        }

        if (TextUtils.equals(enterType, "ENTER_TYPE_INTERIOR_COLOR") || TextUtils.equals(enterType, "ENTER_TYPE_RN_INTERIOR_COLOR")) {
            if (TextUtils.equals(dictCode, "6")) {
                view.showColorInput();
            } else {
                view.hideInput();
            }
        }
    }

    /**
     * Uses the ERP instance. A server error or a network failure calls showError.
     */
    public void loadDatas(String code) {
        view.showLoading();
        colorStatusApi = RetrofitFactory.getErpInstance().create(ColorUserStatusApi.class);
        Callback<StandRespS<List<CarColorUserStatus>>> callback = new Callback<StandRespS<List<CarColorUserStatus>>>() {
            @Override
            public void onResponse(Call<StandRespS<List<CarColorUserStatus>>> call, Response<StandRespS<List<CarColorUserStatus>>> response) {
                ResponseError error = StandRespS.parseResponse(response);
                if (error == null) {
                    // The raw Response goes to the view with no empty-list check, so an empty list
                    // reaches onSuccess.
                    view.onSuccess(response);
                } else {
                    view.showError();
                }
            }

            @Override
            public void onFailure(Call<StandRespS<List<CarColorUserStatus>>> call, Throwable t) {
                view.showError();
            }
        };
        colorStatusApi.getColorUserStatusList(code).enqueue(callback);
    }
}
