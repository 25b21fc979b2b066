/*
 * Declares what a used-car choice screen must offer its presenter: a loading state, a page of
 * UsedCar items or a failure tagged with the load-more flag, a total count, a refresh by id, and
 * QR results.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.usedcar;

import com.lanvitor.android.sdk.library.poster.base.IBaseView;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.CarQRInfoDTO;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.UsedCar;

import java.util.List;

public interface ISCUsedCarChoiceView extends IBaseView {
    void showLoading();

    void loadData(List<UsedCar> usedCarList, boolean isLoadMore);

    void loadDataFailed(boolean isLoadMore, String msg);
    void loadCurStateTotalCount(int count);

    void refresh(int id);
    void loadCarQRCodeData(String carImg, CarQRInfoDTO carQRInfoDTO);
    void loadCarQRCodeDataFailed(String msg);

}
