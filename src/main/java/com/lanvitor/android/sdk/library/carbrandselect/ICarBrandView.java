/*
 * Callbacks the presenter uses to report on a brand request: loading has started, rows are ready,
 * or the request failed.
 */
package com.lanvitor.android.sdk.library.carbrandselect;

import com.lanvitor.android.sdk.library.carbrandselect.base.IBaseView;
import com.lanvitor.android.sdk.library.carbrandselect.model.Brand;

import java.util.List;

public interface ICarBrandView extends IBaseView {

    void showLoading();

    void loadData(List<Brand> list);

    void loadDataFailed(String where);
}
