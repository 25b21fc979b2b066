/*
 * Lets the user pick a province and then a city, or take a GPS-located place, and hands the choice
 * back as the activity result. Setup builds both lists and has the presenter load provinces.
 * onProviceSuccess fills the shared province list, adds any special leading row and builds the
 * letter index. A province tap arrives on EventBus as a ProvinceEvent, which triggers the city
 * request that onCitySuccess shows in a sliding panel. A CityEvent or GPSEvent ends the screen,
 * and such events reach it only between onStart and onStop, while it is registered.
 */
package com.lanvitor.fengche.lib.base.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.lanvitor.android.sdk.fcprompt.dialog.widget.FCLoadingDialog;
import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.CityAdapter;
import com.lanvitor.fengche.lib.base.adapter.ProvinceAdapter;
import com.lanvitor.fengche.lib.base.common.BaseLibConstant;
import com.lanvitor.fengche.lib.base.event.CityEvent;
import com.lanvitor.fengche.lib.base.event.GPSEvent;
import com.lanvitor.fengche.lib.base.event.ProvinceEvent;
import com.lanvitor.fengche.lib.base.interfaces.ICarLocation;
import com.lanvitor.fengche.lib.base.model.City;
import com.lanvitor.fengche.lib.base.model.Province;
import com.lanvitor.fengche.lib.base.presenter.CarLocationPresenter;
import com.lanvitor.fengche.lib.base.retrofit.StandRespI;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class CarOrCustomerLoacationActivity extends FCBaseActivity implements ICarLocation {

    private EmptyLayout emptyLayout;
    private RecyclerView provinceRecycler;
    private RecyclerView cityRecycler;
    private BaseIndexBar indexBar;
    private TextView tipLetter;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CarLocationPresenter presenter;
    private LinearLayoutManager layoutManager;
    private int enterType; // 进入车辆还是会员地址选择页
    private FCLoadingDialog loadingDialog;
    /**
     * Possible values of enterType: CUSTOMER adds the locating row at the top, PRICE adds a
     * nationwide "全国" province row and a "不限城市" city row, and CAR adds neither.
     */
    public final static int CAR = 0, CUSTOMER = 1, PRICE = 2;  // 中间：供会员地址选择
    /**
     * The same list object is given to ProvinceAdapter and is changed in place, followed by a
     * notify call, rather than being replaced.
     */
    private final List<Province> provinces = new ArrayList<>(40);
    private LocationHelper locationHelper = null; // 定位工具类
    /**
     * These start empty so the PRICE check in onEvent(CityEvent) can tell that no real province
     * was picked.
     */
    private String provinceName = "", provinceCode = "";
    private String cityName;
    /**
     * sectionPositions maps a group letter to the first list index with that group, and
     * codePositions maps a province code to the last index holding it, because later puts
     * overwrite earlier ones.
     */
    private Map<Character, Integer> sectionPositions = new ArrayMap<>(27);
    private Map<String, Integer> codePositions = new ArrayMap<>(40);
    private boolean locating = false; // 是否显示定位栏

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNormalTitle();
        setContentView(R.layout.baselib_activity_car_location);
        initViews();
        setupAdapters();
    }

    private void initViews() {
        mTitleSubmit.setVisibility(View.GONE);
        provinceRecycler = (RecyclerView) findViewById(R.id.baselib_rv_province);
        cityRecycler = (RecyclerView) findViewById(R.id.baselib_rv_city);
        indexBar = (BaseIndexBar) findViewById(R.id.baselib_ib_location);
        emptyLayout = (EmptyLayout) findViewById(R.id.base_empty_layout);
        tipLetter = (TextView) findViewById(R.id.baselib_tv_tipLetter);
        indexBar.setVisibility(View.GONE);
    }

    private void setupAdapters() {
        presenter = new CarLocationPresenter(this);
        // With no extra the screen behaves as the car picker (CAR).
        enterType = getIntent().getIntExtra(BaseLibConstant.CAR_OR_CUSTOMER_LOCATION_ENTER_TYPE,
            CAR);
        locating = enterType == CUSTOMER; // 会员才需要显示定位栏

        if (locating) {
            locationHelper = LocationHelper.getInstance(this);
        }

        loadingDialog = new FCLoadingDialog(this);

        provinceAdapter = new ProvinceAdapter(this, provinces, locating);
        provinceRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        provinceRecycler.setLayoutManager(layoutManager);
        provinceRecycler.setAdapter(provinceAdapter);
        // RecyclerView sends onChanged only for notifyDataSetChanged, so sticky headers are
        // rebuilt after a full reload but not after the single-row update made by getLocationInfo.
        final StickyRecyclerHeadersDecoration provinceHeadersDecoration =
            new StickyRecyclerHeadersDecoration(provinceAdapter);
        provinceRecycler.addItemDecoration(provinceHeadersDecoration);
        provinceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                provinceHeadersDecoration.invalidateHeaders();
            }
        });

        cityAdapter = new CityAdapter(this);
        cityAdapter.setEnterType(enterType);
        cityRecycler.setHasFixedSize(true);
        cityRecycler.setLayoutManager(new LinearLayoutManager(this));
        cityRecycler.setAdapter(cityAdapter);
        final StickyRecyclerHeadersDecoration cityHeadersDecoration =
            new StickyRecyclerHeadersDecoration(cityAdapter);
        cityRecycler.addItemDecoration(cityHeadersDecoration);
        cityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                cityHeadersDecoration.invalidateHeaders();
            }
        });

        // size设置
        ViewGroup.LayoutParams cityLp = cityRecycler.getLayoutParams();
        // The city panel covers two thirds of the screen width; on a 1080 px wide display it is
        // 720 px wide.
        cityLp.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() * 2 / 3;
        cityRecycler.setLayoutParams(cityLp);

        provinceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll of the province list slides the city panel out to the right by its
                // own width and clears the highlighted province, so the panel never shows cities
                // for a row that has scrolled away.
                if (cityRecycler.getVisibility() == View.VISIBLE) { // 省份列表滚动时隐藏市级列表
                    cityRecycler.setVisibility(View.INVISIBLE);
                    TranslateAnimation translateAnimation =
                        new TranslateAnimation(0, cityRecycler.getWidth(), 0, 0);
                    translateAnimation.setDuration(200);
                    cityRecycler.startAnimation(translateAnimation);
                    provinceAdapter.clearSelection();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Tapping the empty or error layout repeats the province request.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                presenter.loadProvinces();
            }
        });
        emptyLayout.showLoading();

        presenter.loadProvinces();
    }

    /**
     * Name and code are kept for the result built later in onEvent(CityEvent); the dialog opened
     * here is closed in onCitySuccess or hideLoadingDialog.
     */
    public void onEvent(ProvinceEvent event) {
        provinceName = event.getName();
        provinceCode = event.getCode();
        loadingDialog.show();
        presenter.loadCitys(event.getCode());
    }

    public void onEvent(CityEvent city) {
        this.cityName = city.getName();
        Intent intent = new Intent();
        // With province "广东" and city "广州" this extra is "广东 广州"; it is put before the nationwide
        // substitution below, so it keeps the earlier province name.
        intent.putExtra("car_location", provinceName + " " + cityName);
        intent.putExtra("city_code", city.getCode());
        intent.putExtra("province_code", provinceCode);
        intent.putExtra("city_name", cityName);
        // In PRICE mode, a city with an empty code and no chosen province is reported with
        // province name "全国".
        if (TextUtils.isEmpty(city.getCode()) && enterType == PRICE && TextUtils.isEmpty(
            provinceName)) {
            provinceName = "全国";
        }
        intent.putExtra("province_name", provinceName);
        setResult(RESULT_OK, intent);
        finish();
    }

    // GPS定位回调
    public void onEvent(GPSEvent event) {
        // A GPS pick returns only the display text and carries no province or city codes.
        Intent intent = new Intent();
        intent.putExtra("car_location", event.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override public void onStart() {
        // Registering in onStart and unregistering in onStop means taps posted while the screen is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override public void showLoading() {
        emptyLayout.showLoading();
    }

    @Override public void showEmpty() {
        emptyLayout.showEmpty();
    }

    @Override public void showError() {
        emptyLayout.showError();
    }

    @Override public void hideEmpty() {
        emptyLayout.hide();
    }

    @Override public void hideLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override public void onProviceSuccess(Response<StandRespI<List<Province>>> response) {
        // Sorted in place by Province's own ordering, so the letter index built below follows that
        // order.
        List<Province> provinces = response.body().getData();
        Collections.sort(provinces);
        // The list and its indexes are cleared first, so a second successful load replaces the rows.
        this.provinces.clear();
        this.sectionPositions.clear();
        this.codePositions.clear();
        this.provinces.addAll(provinces);

        // enterType holds one value, so at most one of the two special rows is added, and
        // whichever is added sits at index 0 with group '#'.
        if (locating) {
            Province locatingBar = new Province();
            locatingBar.setName("正在定位...");
            locatingBar.setCode("0");
            locatingBar.setGroup('#');
            this.provinces.add(0, locatingBar);
        }

        if (enterType == PRICE) { // 全国
            Province nation = new Province();
            nation.setName("全国");
            nation.setCode("");
            nation.setGroup('#');
            this.provinces.add(0, nation);
        }

        provinceAdapter.notifyDataSetChanged();

        // Location starts only after row 0 exists, because the callback overwrites that row.
        if (locating) {
            getLocationInfo(); // 开始定位
        }

        // 构造触索引的元素
        buildSectionIndex(this.provinces);
        indexBar.setIndexBarFilter(new BaseIndexBar.IIndexBarFilter() {
            // A letter with no rows hides the tip; otherwise that letter's first row is scrolled
            // to the top, e.g. 'B' at index 3 puts row 3 at the top edge.
            @Override public void filterList(float ratio, int cellHeight, char selected) {
                Integer position = sectionPositions.get(selected);
                if (position == null) {
                    tipLetter.setVisibility(View.GONE);
                } else { // 这里其实是第一位的第一个字
                    tipLetter.setVisibility(View.VISIBLE);
                    tipLetter.setText(String.valueOf(selected));
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        this.emptyLayout.hide();
    }

    /**
     * Only the first index of each group is kept, so a letter points at its whole group only if
     * the sort has placed that group's rows next to each other.
     */
    private void buildSectionIndex(List<Province> provinces) {
        for (int i = 0; i < provinces.size(); i++) {
            Province province = provinces.get(i);
            final char firstChar = province.getGroup();
            if (!this.sectionPositions.containsKey(firstChar)) {
                this.sectionPositions.put(firstChar, i);
            }
            codePositions.put(province.getCode(), i);
        }

        indexBar.setSections(sectionPositions);
        indexBar.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is closed before the empty check, so an empty city list still closes it and shows
     * the empty layout, leaving the city panel as it was.
     */
    @Override public void onCitySuccess(Response<StandRespI<List<City>>> response) {
        loadingDialog.dismiss();
        List<City> cities = response.body().getData();
        if (cities == null || cities.size() == 0) {
            emptyLayout.showEmpty();
            return;
        }
        // The prepended row has an empty code, which is what onEvent(CityEvent) checks when
        // choosing the nationwide name.
        if (enterType == PRICE) {
            City allCity = new City();
            allCity.setCode("");
            allCity.setName("不限城市");
            cities.add(0, allCity);
        }
        cityAdapter.setmProvinceName(provinceName);
        cityAdapter.setItems(cities);
        cityRecycler.setVisibility(View.VISIBLE);
        // Slides the panel in from its right edge (x from width to 0), the reverse of the
        // scroll-hide animation.
        TranslateAnimation translateAnimation =
            new TranslateAnimation(cityRecycler.getWidth(), 0, 0, 0);
        translateAnimation.setDuration(200);
        cityRecycler.startAnimation(translateAnimation);
    }

    // 获取定位城市
    public void getLocationInfo() {
        // The helper is created only in CUSTOMER mode, so in other modes this returns at once.
        if (locationHelper == null) {
            return;
        }
        locationHelper.getLocationInfo(new LocationHelper.OnLocationListener() {
            @Override public void onGetLocation(int code, String errorInfo, String province,
                String city) {
                Province locationCity = new Province();
                // LocationHelper passes 0 on success and a positive code on failure; the
                // placeholder row's code "0" becomes "1" for a located place or "-1" for a
                // failure.
                if (code > 0) {
                    locationCity.setName("定位失败");
                    locationCity.setCode("-1");
                } else {
                    locationCity.setName(province + " " + city);
                    locationCity.setCode("1");
                }
                // Index 0 is the locating row whenever locating is true, because the nationwide
                // row is added only in PRICE mode.
                CarOrCustomerLoacationActivity.this.provinces.set(0, locationCity);
                provinceAdapter.notifyItemChanged(0);
            }
        });
    }
}
