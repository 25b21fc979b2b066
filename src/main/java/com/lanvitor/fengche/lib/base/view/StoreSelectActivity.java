/*
 * Lets the user pick a city and then a store, and returns that choice to the caller as the
 * activity result. onCreate builds two lists with sticky headers, shows a loading state and asks
 * StoreSelectPresenter to load the cities. The presenter reports back through the ICityAndShop
 * callbacks, and onProviceSuccess fills the city list. Taps arrive as EventBus events while the
 * activity is started: a CityEvent fills the store list and slides it in from the right, and a
 * StoreEvent packs the store into the result intent and finishes. Scrolling the city list slides
 * the store panel out again.
 */
package com.lanvitor.fengche.lib.base.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.CityAndShopAdapter;
import com.lanvitor.fengche.lib.base.adapter.ShopAdapter;
import com.lanvitor.fengche.lib.base.common.BaseLibConstant;
import com.lanvitor.fengche.lib.base.event.CityEvent;
import com.lanvitor.fengche.lib.base.event.StoreEvent;
import com.lanvitor.fengche.lib.base.interfaces.ICityAndShop;
import com.lanvitor.fengche.lib.base.model.CityAndShops;
import com.lanvitor.fengche.lib.base.presenter.StoreSelectPresenter;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class StoreSelectActivity extends FCBaseActivity implements ICityAndShop {
    /**
     * Entry modes compared against the intent extra; in ENTER_COMMON an extra "不限门店" entry is put
     * first in the city list.
     */
    public static int ENTER_COMMON = 0;//普通模式
    public static int ENTER_SPECIAL = 1;//特殊模式
    private RecyclerView cityList;
    private RecyclerView shopList;
    private CityAndShopAdapter cityAdapter;
    private ShopAdapter shopAdapter;
    private StoreSelectPresenter presenter;
    private EmptyLayout emptyLayout;
    /**
     * Stays -1 until onCreate reads the intent extra, which falls back to ENTER_COMMON (0) when
     * absent.
     */
    private int enterType = -1;
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baselib_activity_store_select);
        enableNormalTitle();
        initViews();
        // Read before the adapters are built, because both take the entry mode in their
        // constructors.
        enterType = getIntent().getIntExtra(BaseLibConstant.CITY_SHOP_ENTERTYPE, 0);
        //初始化城市列表
        cityAdapter = new CityAndShopAdapter(this, enterType);
        cityList.setHasFixedSize(true);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setAdapter(cityAdapter);
        final StickyRecyclerHeadersDecoration cityTD = new StickyRecyclerHeadersDecoration(cityAdapter);
        cityList.addItemDecoration(cityTD);
        // Sticky header decorations cache header views, so they are invalidated on every full data
        // change; otherwise headers could show stale text after setItems.
        cityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                cityTD.invalidateHeaders();
            }
        });

        //初始化门店列表
        shopAdapter = new ShopAdapter(enterType);
        shopList.setHasFixedSize(true);
        shopList.setLayoutManager(new LinearLayoutManager(this));
        final StickyRecyclerHeadersDecoration shopTD = new StickyRecyclerHeadersDecoration(shopAdapter);
        shopList.addItemDecoration(shopTD);
        ViewGroup.LayoutParams lp = shopList.getLayoutParams();
        // The store panel takes three fifths of the screen width; multiplying first keeps integer
        // precision, e.g. 1080 * 3 / 5 = 648 px.
        lp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 5;
        shopList.setLayoutParams(lp);
        shopAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                shopTD.invalidateHeaders();
            }
        });
        shopList.setAdapter(shopAdapter);
        cityList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //在列表滚动的时候判断如果是控件显示，就隐藏控件
                if (shopList.getVisibility() == View.VISIBLE) {
                    // Slides the panel right by its own width, off screen, over 200 ms; INVISIBLE
                    // rather than GONE keeps its layout width, so showShops can reuse getWidth for
                    // the slide-in.
                    TranslateAnimation anim = new TranslateAnimation(0.0f, shopList.getWidth(), 0.0f, 0.0f);
                    anim.setDuration(200);
                    shopList.startAnimation(anim);
                    shopList.setVisibility(View.INVISIBLE);
                    // Dropping the city selection and restoring the title returns the screen to
                    // city picking.
                    cityAdapter.clearSelection();
                    mTitle.setText("选择城市");
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        presenter = new StoreSelectPresenter(this);
        emptyLayout.showLoading();
        presenter.doloadCitys();
    }

    private void initViews() {
        mTitleSubmit.setVisibility(View.GONE);
        cityList = (RecyclerView) findViewById(R.id.baselib_rv_city_list);
        shopList = (RecyclerView) findViewById(R.id.baselib_rv_shop_list);
        emptyLayout = (EmptyLayout) findViewById(R.id.base_empty_layout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping the empty or error layout retries the city load.
                presenter.doloadCitys();
            }
        });
    }

    @Override public void onStart() {
        // Events posted while the activity is stopped are not delivered to this instance.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    //处理城市点击事件
    public void onEvent(CityEvent event) {
        // The adapter keeps the tapped city's code and name together with that city's shop list.
        shopAdapter.setmCityCode(event.getCode());
        shopAdapter.setmCityName(event.getName());
        shopAdapter.setItems(event.getShops());

        showShops();
    }

    private void showShops() {
        mTitle.setText("选择门店");
        shopAdapter.setmEnableProg(false);
        shopList.setVisibility(View.VISIBLE);
        // Starts one panel width to the right and slides into its laid-out place.
        TranslateAnimation anim = new TranslateAnimation(shopList.getWidth(), 0.0f, 0.0f, 0.0f);
        anim.setDuration(200);
        shopList.startAnimation(anim);
    }

    //处理门店点击事件
    public void onEvent(StoreEvent event) {
        Intent intent = new Intent();
        // The caller reads the choice under the keys store_id, store_name and city_code.
        intent.putExtra("store_id", event.getCode());
        intent.putExtra("store_name", event.getName());
        intent.putExtra("city_code", event.getCityCode());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override public void showLoading() {
        emptyLayout.showLoading();
    }

    /**
     * Left empty; the empty layout is hidden directly in onProviceSuccess once data arrives.
     */
    @Override public void hideLoadingDialog() {

    }

    @Override public void showEmpty() {
        emptyLayout.showEmpty();
    }

    @Override public void hideEmpty() {

    }

    @Override public void showError() {
        emptyLayout.showError();
    }

    @Override public void onProviceSuccess(Response<StandRespI<List<CityAndShops>>> response) {
        // A null or empty city list shows the empty state and leaves the city adapter untouched.
        if (response.body().getData() == null || response.body().getData().isEmpty()) {
            emptyLayout.showEmpty();
            return;
        }
        List<CityAndShops> data = new ArrayList<>();
        // With three cities from the server in common mode, the adapter receives four items, the
        // first carrying an empty city code.
        if (enterType == ENTER_COMMON) {
            CityAndShops allCity = new CityAndShops();
            allCity.setCity("不限门店");
            allCity.setCityCode("");
            data.add(0, allCity);
        }

        data.addAll(response.body().getData());
        emptyLayout.hide();
        cityAdapter.setItems(data);
    }
}
