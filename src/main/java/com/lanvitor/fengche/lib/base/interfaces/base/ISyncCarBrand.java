/*
 * Has the same contract shape as ICarBrand, but the view hands out SyncCarBrandAdapter,
 * SyncCarSeriesAdapter and SyncCarModelAdapter for its brand, series and model lists. The
 * presenter declares nothing beyond IBasePresenter. The view also gives access to the letter tip,
 * the index bar, the empty layout and the title widgets.
 */
package com.lanvitor.fengche.lib.base.interfaces.base;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.adapter.SyncCarBrandAdapter;
import com.lanvitor.fengche.lib.base.adapter.SyncCarModelAdapter;
import com.lanvitor.fengche.lib.base.adapter.SyncCarSeriesAdapter;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

/**
 * Des:品牌、车系、车型
 */
public interface ISyncCarBrand {
    interface Presenter extends IBasePresenter {

    }

    interface View extends IBaseView<Presenter> {
        RecyclerView getRvBrandView();

        RecyclerView getRvSeriesView();

        RecyclerView getRvModleView();

        TextView getTipLetter();

        BaseIndexBar getIndexBar();

        EmptyLayout getEmptyView();

        TextView getTvTitleView();

        SyncCarBrandAdapter getAdapterBrand();

        SyncCarSeriesAdapter getAdapterSeries();

        SyncCarModelAdapter getAdapterModel();


    }
}
