/*
 * The contract between presenter and view for the brand, series and model screen. The presenter
 * declares nothing beyond IBasePresenter. The view exposes its three RecyclerViews, each with an
 * adapter of the matching type. It also gives access to the letter tip, the index bar, the empty
 * layout and the title, so a presenter can reach every widget it needs through this interface.
 */
package com.lanvitor.fengche.lib.base.interfaces;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.adapter.BrandAdapter;
import com.lanvitor.fengche.lib.base.adapter.ModelAdapter;
import com.lanvitor.fengche.lib.base.adapter.SeriesAdapter;
import com.lanvitor.fengche.lib.base.interfaces.base.IBasePresenter;
import com.lanvitor.fengche.lib.base.interfaces.base.IBaseView;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

/**
 * Des:品牌、车系、车型
 */
public interface ICarBrand {
    interface  Presenter extends IBasePresenter{

    }

    interface View extends IBaseView<Presenter> {
        RecyclerView getRvBrandView();

        RecyclerView getRvSeriesView();

        RecyclerView getRvModleView();

        TextView     getTipLetter();


        BaseIndexBar getIndexBar();

        EmptyLayout getEmptyView();

        TextView getTvTitleView();

        BrandAdapter getAdapterBrand();

        SeriesAdapter getAdapterSeries();

        ModelAdapter getAdapterModel();


    }
}
