/*
 * Lets the user drill down from car brand to series to model across three side-by-side lists.
 * onCreate reads the platform name and entry mode from the intent, sets up the brand, series and
 * model lists, and then hands control to SyncCarBrandPresenter. The presenter gets the views and
 * adapters back through the ISyncCarBrand.View getters and does the loading and selection work.
 * Selection events arrive through EventBus between onStart and onStop and are passed unchanged to
 * the matching presenter method. Scrolling the brand list slides both side panels away and resets
 * the selections.
 */
package com.lanvitor.fengche.lib.base.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.SyncCarBrandAdapter;
import com.lanvitor.fengche.lib.base.adapter.SyncCarModelAdapter;
import com.lanvitor.fengche.lib.base.adapter.SyncCarSeriesAdapter;
import com.lanvitor.fengche.lib.base.common.BaseLibConstant;
import com.lanvitor.fengche.lib.base.event.BrandEvent;
import com.lanvitor.fengche.lib.base.event.RefreshCurBrandEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.event.SeriesEvent;
import com.lanvitor.fengche.lib.base.interfaces.base.ISyncCarBrand;
import com.lanvitor.fengche.lib.base.presenter.SyncCarBrandPresenter;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

public class SyncCarBrandSelectActivity extends FCBaseActivity implements ISyncCarBrand.View {
    private EmptyLayout emptyLayout;
    private RecyclerView brandList;
    private RecyclerView seriesList;
    private RecyclerView modelList;
    private TextView tipLetter;
    private BaseIndexBar indexBar;
    private SyncCarBrandPresenter presenter;
    private SyncCarBrandAdapter brandAdapter;
    private SyncCarSeriesAdapter seriesAdapter;
    private SyncCarModelAdapter modelAdapter;
    /**
     * Read from the intent with a default of 0, then given to the series adapter and to the
     * presenter.
     */
    private int enterType;
    /**
     * Both start empty; in this class they are only passed to the presenter once, in
     * initPresenter.
     */
    private String preBrand = "";
    private String preSeries = "";
    private String platformName = "";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNormalTitle();
        setContentView(R.layout.baselib_activity_car_brand);
        initViews();
        // Must run before initBrandList, because the series adapter constructed there takes
        // enterType.
        initIntentData();
        initBrandList();
        initSeriesList();
        initModelList();
        initPresenter();
        brandList.addOnScrollListener(new HidePanelsOnScrollListener());
    }

    private void initViews() {
        mTitleSubmit.setVisibility(View.GONE);
        brandList = (RecyclerView) findViewById(R.id.baselib_rv_car_brand_brand);
        emptyLayout = (EmptyLayout) findViewById(R.id.baselib_empty_layout);
        seriesList = (RecyclerView) findViewById(R.id.baselib_rv_car_brand_series);
        modelList = (RecyclerView) findViewById(R.id.baselib_rv_car_brand_model);
        indexBar = (BaseIndexBar) findViewById(R.id.baselib_car_brand_siderBar);
        tipLetter = (TextView) findViewById(R.id.baselib_tv_car_brand_tipLetter);
        // Hidden at start; the presenter reaches it through getIndexBar.
        indexBar.setVisibility(View.GONE);
    }

    private void initIntentData() {
        //获取平台名称与进入模式（普通模式or特殊不限模式）
        platformName = getIntent().getStringExtra(BaseLibConstant.PLATEFORM_NAME);
        enterType = getIntent().getIntExtra(BaseLibConstant.CAR_BRAND_ENTERTYPE, 0);
    }

    private void initBrandList() {
        brandList.setHasFixedSize(true);
        brandList.setLayoutManager(new LinearLayoutManager(this));
        // Created here because initSeriesList, which runs next, attaches this adapter to its list
        // and does not create one.
        seriesAdapter = new SyncCarSeriesAdapter(this, enterType);
        brandAdapter = new SyncCarBrandAdapter(this);
        final StickyRecyclerHeadersDecoration brandTD = new StickyRecyclerHeadersDecoration(brandAdapter);
        brandList.addItemDecoration(brandTD);
        brandList.setAdapter(brandAdapter);
        // Sticky headers are invalidated on every full data change so they don't keep stale text.
        brandAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                brandTD.invalidateHeaders();
            }
        });
    }

    private void initSeriesList() {
        ViewGroup.LayoutParams lp = seriesList.getLayoutParams();
        // The series panel is four fifths of the screen, e.g. 1080 * 4 / 5 = 864 px.
        lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
        seriesList.setLayoutParams(lp);

        seriesList.setHasFixedSize(true);
        seriesList.setLayoutManager(new LinearLayoutManager(this));
        seriesList.setAdapter(seriesAdapter);
    }

    private void initModelList() {
        modelAdapter = new SyncCarModelAdapter();
        ViewGroup.LayoutParams lp = modelList.getLayoutParams();
        // Evaluated left to right in integer math: 1080 * 4 = 4320, / 5 = 864, * 3 = 2592, / 5 =
        // 518 (518.4 truncated), so about three fifths of the series panel.
        lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5 * 3 / 5;
        modelList.setLayoutParams(lp);
        modelList.setHasFixedSize(true);
        modelList.setLayoutManager(new LinearLayoutManager(this));
        modelList.setAdapter(modelAdapter);
    }

    private void initPresenter() {
        presenter = new SyncCarBrandPresenter(this);
        // The mode and previous selections are set before doLoadBrand so that the first load can
        // use them.
        presenter.setEnterCode(enterType);
        presenter.setPreInfos(platformName, preBrand, preSeries);
        presenter.doLoadBrand();
    }

    /**
     * ----------------------------------以下为事件处理分发-------------------
     **/
    @Override public void onStart() {
        // Registration lasts only while the activity is started; events posted while it is stopped
        // are not delivered here.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Each handler passes its event straight to the presenter, which owns the selection logic.
     */
    public void onEvent(BrandEvent event) {
        presenter.selectBrand(event);
    }

    public void onEvent(SelectEvent event) {
        presenter.selectOver(event);
    }

    public void onEvent(SeriesEvent event) {
        presenter.selectSeries(event);
    }

    public void onEvent(RefreshCurBrandEvent event) {
        presenter.refreshCurBrand(event);
    }

    /**
     * -----------------------MVP结构接口实现-------------------------
     **/
    @Override public void setPresenter(ISyncCarBrand.Presenter presenter) {
    }

    /**
     * These getters let the presenter drive the views and adapters without holding its own
     * references.
     */
    @Override public RecyclerView getRvBrandView() {
        return brandList;
    }

    @Override public RecyclerView getRvSeriesView() {
        return seriesList;
    }

    @Override public RecyclerView getRvModleView() {
        return modelList;
    }

    @Override public TextView getTipLetter() {
        return tipLetter;
    }

    @Override public BaseIndexBar getIndexBar() {
        return indexBar;
    }

    @Override public EmptyLayout getEmptyView() {
        return emptyLayout;
    }

    @Override public TextView getTvTitleView() {
        return mTitle;
    }

    @Override public SyncCarBrandAdapter getAdapterBrand() {
        return brandAdapter;
    }

    @Override public SyncCarSeriesAdapter getAdapterSeries() {
        return seriesAdapter;
    }

    @Override public SyncCarModelAdapter getAdapterModel() {
        return modelAdapter;
    }

    class HidePanelsOnScrollListener extends RecyclerView.OnScrollListener {
        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //在列表滚动的时候判断如果是控件显示，就隐藏控件
            if (seriesList.getVisibility() == View.VISIBLE) {
                // One animation, sized by the series panel's width, is shared by both panels, so
                // the narrower model panel moves the same distance.
                TranslateAnimation anim = new TranslateAnimation(0.0f, seriesList.getWidth(), 0.0f, 0.0f);
                anim.setDuration(200);
                seriesList.startAnimation(anim);
                seriesList.setVisibility(View.INVISIBLE);

                modelList.startAnimation(anim);
                modelList.setVisibility(View.INVISIBLE);
                // Clears both selections and the remembered brand and series names, so that
                // reopening the panels starts from scratch, and restores the brand title.
                brandAdapter.clearSelection();
                seriesAdapter.clearSelection();
                brandAdapter.setPreBrand("");
                seriesAdapter.setPreSeries("");
                mTitle.setText(R.string.baselib_car_assess_title_activity_car_brand);
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
