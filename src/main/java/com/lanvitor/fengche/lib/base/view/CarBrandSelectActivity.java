/*
 * Screen for picking a car brand, then series, then model from three lists. Series and model are
 * narrower side panels, 4/5 and 4/5·3/5 of the display width. Loading and selection are driven by
 * CarBrandPresenter, which reaches the lists, adapters, title and empty view through this class's
 * getters. EventBus events posted while the screen is started are forwarded to the presenter. In
 * ASSESS mode, brand, series and model codes from the intent are preset in the adapters and
 * presenter before the first load.
 */
package com.lanvitor.fengche.lib.base.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.BrandAdapter;
import com.lanvitor.fengche.lib.base.adapter.ModelAdapter;
import com.lanvitor.fengche.lib.base.adapter.SeriesAdapter;
import com.lanvitor.fengche.lib.base.common.BaseLibConstant;
import com.lanvitor.fengche.lib.base.event.BrandEvent;
import com.lanvitor.fengche.lib.base.event.RefreshCurBrandEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.event.SeriesEvent;
import com.lanvitor.fengche.lib.base.interfaces.ICarBrand;
import com.lanvitor.fengche.lib.base.presenter.CarBrandPresenter;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

/**
 * 选择车型界面
 */
public class CarBrandSelectActivity extends FCBaseActivity implements ICarBrand.View {
    /**
     * The index bar is hidden in initViews but is still handed to the presenter through
     * getIndexBar.
     */
    BaseIndexBar indexBar;
    TextView tipLetter;
    RecyclerView brandRecyclerView;
    RecyclerView seriesRecyclerView;
    RecyclerView modelRecyclerView;

    public static final int COMMON = 0;
    public static final int ASSESS = 1;
    public static final int ONSTORE = 2;
    public static final int BY_SHOPCODE = 3;
    /**
     * Read from the intent, defaulting to COMMON, and passed to the series and model adapters and
     * the presenter. In this class, only ASSESS changes behaviour.
     */
    private int enterType;

    private CarBrandPresenter presenter;

    private BrandAdapter brandAdapter;
    private SeriesAdapter seriesAdapter;
    private ModelAdapter modelAdapter;

    /**
     * The pre* fields start empty; ASSESS mode may set them from the intent, possibly to null.
     * preExtra is passed to the presenter as the empty string it starts with.
     */
    private String preBrand = "";
    private String preSeries = "";
    private String preModel="";
    private String preExtra = "";

    EmptyLayout emptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNormalTitle();
        setContentView(R.layout.baselib_activity_car_brand);
        // This must follow setContentView, since it looks up the views that the setup below
        // dereferences.
        initViews();
        enterType = getIntent().getIntExtra(BaseLibConstant.CAR_BRAND_ENTERTYPE,COMMON);

        brandRecyclerView.setHasFixedSize(true);
        brandRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        seriesAdapter = new SeriesAdapter(this,enterType);
        brandAdapter = new BrandAdapter(this);
        // The adapters are built before the ASSESS block, so the preset values can be applied to
        // them.
        modelAdapter = new ModelAdapter(this,enterType);

        //评估时带入车型信息
        if(enterType == ASSESS){
            preBrand = getIntent().getStringExtra("car_brand");
            preSeries = getIntent().getStringExtra("car_series");
            preModel = getIntent().getStringExtra("car_model");

            brandAdapter.setEnterCode(enterType);
            brandAdapter.setPreBrand(preBrand);
            seriesAdapter.setPreSeries(preSeries);
            modelAdapter.setPreModel(preModel);
        }

        final StickyRecyclerHeadersDecoration brandDecoration = new StickyRecyclerHeadersDecoration(brandAdapter);
        brandRecyclerView.addItemDecoration(brandDecoration);
        brandRecyclerView.setAdapter(brandAdapter);
        brandAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Headers are recomputed after every data change, so the sticky letters match the
                // new list.
                brandDecoration.invalidateHeaders();
            }
        });

        seriesRecyclerView.setHasFixedSize(true);
        seriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final StickyRecyclerHeadersDecoration seriesDecoration = new StickyRecyclerHeadersDecoration(seriesAdapter);
        seriesRecyclerView.addItemDecoration(seriesDecoration);
        seriesRecyclerView.setAdapter(seriesAdapter);
        ViewGroup.LayoutParams layoutParams = seriesRecyclerView.getLayoutParams();
        // Integer math: on a 1080-pixel display the series panel is 864 wide, and the model panel
        // below is 864*3/5 = 518.
        layoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;//设置宽度
        seriesRecyclerView.setLayoutParams(layoutParams);
        seriesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                seriesDecoration.invalidateHeaders();
            }
        });

        presenter = new CarBrandPresenter(this);

        modelRecyclerView.setHasFixedSize(true);
        modelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final StickyRecyclerHeadersDecoration modleDecoration = new StickyRecyclerHeadersDecoration(modelAdapter);
        modelRecyclerView.addItemDecoration(modleDecoration);
        modelRecyclerView.setAdapter(modelAdapter);
        ViewGroup.LayoutParams modelLayoutParams = modelRecyclerView.getLayoutParams();
        modelLayoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5 * 3 / 5;//设置宽度
        modelRecyclerView.setLayoutParams(modelLayoutParams);
        modelAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                modleDecoration.invalidateHeaders();
            }
        });

        brandRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll of the brand list while the series panel is showing hides the panels.
                // The panels slide right by the series panel's width over 200 ms, and the same
                // animation object is reused for the model panel. Brand and series selection and
                // presets are then cleared, and the title is reset.
                if (seriesRecyclerView.getVisibility() == android.view.View.VISIBLE) {
                    TranslateAnimation hiddenAction = new TranslateAnimation(0.0f, seriesRecyclerView.getWidth(), 0.0f, 0.0f);
                    hiddenAction.setDuration(200);
                    seriesRecyclerView.startAnimation(hiddenAction);
                    seriesRecyclerView.setVisibility(android.view.View.INVISIBLE);

                    modelRecyclerView.startAnimation(hiddenAction);
                    modelRecyclerView.setVisibility(android.view.View.INVISIBLE);

                    brandAdapter.clearSelection();
                    seriesAdapter.clearSelection();
                    brandAdapter.setPreBrand("");
                    seriesAdapter.setPreSeries("");

                    mTitle.setText(R.string.baselib_car_assess_title_activity_car_brand);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The enter code and presets are set before doLoadBrand, so the first load can use them.
        presenter.setEnterCode(enterType);
        if(enterType==ASSESS){
            presenter.setPreInfos(preBrand, preSeries,preExtra);
        }
        presenter.doLoadBrand();
    }

    private void initViews() {
        mTitleSubmit.setVisibility(android.view.View.GONE);
        brandRecyclerView = (RecyclerView)findViewById(R.id.baselib_rv_car_brand_brand);
        emptyLayout = (EmptyLayout) findViewById(R.id.baselib_empty_layout);
        seriesRecyclerView = (RecyclerView)findViewById(R.id.baselib_rv_car_brand_series);
        modelRecyclerView = (RecyclerView)findViewById(R.id.baselib_rv_car_brand_model);
        indexBar = (BaseIndexBar)findViewById(R.id.baselib_car_brand_siderBar);
        tipLetter = (TextView)findViewById(R.id.baselib_tv_car_brand_tipLetter);
        indexBar.setVisibility(android.view.View.GONE);//隐藏索引栏
    }

    @Override
    public void onStart() {
        // Events are received only between onStart and onStop. EventBus finds the handlers by
        // their onEvent name and parameter type.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(BrandEvent e){
        // When no brand was preset, or a different brand code is chosen, the model preset and the
        // presenter's series preset are cleared before the selection is passed on. The preBrand
        // field itself stays as it was.
        if(TextUtils.isEmpty(preBrand) || !TextUtils.equals(preBrand,e.getBrand().getCode())){
            preModel = "";
            presenter.resetPreSeries();
            modelAdapter.setPreModel(preModel);
        }
        presenter.selectBrand(e);
    }
    public void onEvent(SelectEvent e){
        presenter.selectOver(e);
    }
    public void onEvent(SeriesEvent e){
        // Choosing a different series clears only the model preset. Unlike the brand handler, the
        // presenter is not reset.
        if(TextUtils.isEmpty(preSeries) || !TextUtils.equals(preSeries,e.getSeries().getCode())){
            preModel = "";
            modelAdapter.setPreModel(preModel);
        }
        presenter.selectSeries(e);
    }
    public void onEvent(RefreshCurBrandEvent e){
        presenter.refreshCurBrand(e);
    }

    @Override
    public RecyclerView getRvBrandView() {
        return brandRecyclerView;
    }

    @Override
    public RecyclerView getRvSeriesView() {
        return seriesRecyclerView;
    }

    @Override
    public RecyclerView getRvModleView() {
        return modelRecyclerView;
    }

    @Override
    public BrandAdapter getAdapterBrand() {
        return brandAdapter;
    }

    @Override
    public SeriesAdapter getAdapterSeries() {
        return seriesAdapter;
    }

    @Override
    public ModelAdapter getAdapterModel() {
        return modelAdapter;
    }

    @Override
    public TextView getTipLetter() {
        return tipLetter;
    }

    @Override
    public BaseIndexBar getIndexBar() {
        return indexBar;
    }

    /**
     * Left empty: the presenter is created in onCreate and kept in the field.
     */
    @Override
    public void setPresenter(ICarBrand.Presenter presenter) {
    }

    @Override
    public EmptyLayout getEmptyView() {
        return emptyLayout;
    }

    @Override
    public TextView getTvTitleView() {
        return mTitle;
    }

}
