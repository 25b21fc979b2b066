/*
 * Callbacks through which the new-car chooser's presenter pushes list pages, load failures,
 * loading state, filter refreshes and QR-code results into the view; isLoadMore separates a next
 * page from a full reload.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.newcar;

import com.lanvitor.android.sdk.library.poster.base.IBaseView;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.CarQRInfoDTO;
import com.lanvitor.android.sdk.library.poster.model.carchoice.newcar.TGCar;

import java.util.List;

/**
 * @Desc：新车选择View接口
 */
public interface ISCNewCarChoiceView extends IBaseView {

    void loadData(List<TGCar> usedCars, boolean isLoadMore);

    void loadDataFailed(boolean isLoadMore, String msg);

    void showLoading();

    void refresh(int action);

    void loadCarQRCodeData(String qrcode, CarQRInfoDTO carQRInfoDTO);

    void loadCarQRCodeDataFailed(String errMsg);
}
