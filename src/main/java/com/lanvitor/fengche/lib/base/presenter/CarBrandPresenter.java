/*
 * Drives a three-step car picker: it loads the brand list, loads a brand's series when a brand is
 * picked, loads a series' models when a series is picked, and finally returns the chosen event to
 * the calling Activity. The Context must be an Activity that also implements ICarBrand.View. The
 * constructor pulls the adapters, lists, index bar and empty layout from it once, and every later
 * step writes into those. Brand and series lists are indexed into code-to-position maps so a
 * preset code can be scrolled into view. When enterCode is 0 or 3, each level starts with a
 * catch-all entry whose code is empty.
 */
package com.lanvitor.fengche.lib.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.android.sdk.fcprompt.dialog.widget.FCLoadingDialog;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.BrandAdapter;
import com.lanvitor.fengche.lib.base.adapter.ModelAdapter;
import com.lanvitor.fengche.lib.base.adapter.SeriesAdapter;
import com.lanvitor.fengche.lib.base.event.BrandEvent;
import com.lanvitor.fengche.lib.base.event.RefreshCurBrandEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.event.SeriesEvent;
import com.lanvitor.fengche.lib.base.interfaces.ICarBrand;
import com.lanvitor.fengche.lib.base.model.Brand;
import com.lanvitor.fengche.lib.base.model.BrandItem;
import com.lanvitor.fengche.lib.base.retrofit.ResponseError;
import com.lanvitor.fengche.lib.base.retrofit.RetrofitFactory;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;
import com.lanvitor.fengche.lib.base.service.BrandApi;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarBrandPresenter implements ICarBrand.Presenter {
    /**
     * First list position for each index character, read by the index bar filter to jump the brand
     * list; the containsKey check keeps the first position ever stored for a character.
     */
    private Map<Character, Integer> letterPositions = new ArrayMap<>(27);
    /**
     * Brand code to list position, rebuilt on each brand load and used to scroll to preBrandCode.
     */
    private Map<String, Integer> brandPositions = new ArrayMap<>(27);
    /**
     * Series code to list position, rebuilt on each series load and used to scroll to
     * preSeriesCode.
     */
    private Map<String, Integer> seriesPositions = new ArrayMap<>(27);
    private Context context;
    private BrandAdapter brandAdapter;
    private SeriesAdapter seriesAdapter;
    private ModelAdapter modelAdapter;

    private RecyclerView brandRecyclerView;

    /**
     * 3 switches doLoadBrand to the ERP instance with filters from the intent, and 0 or 3 add the
     * empty-code entries at every level, so it must be set before doLoadBrand.
     */
    private int enterCode;
    private FCLoadingDialog loadingDialog;

    private BrandApi brandApi;

    private EmptyLayout emptyLayout;
    private BaseIndexBar indexBar;
    private RecyclerView seriesRecyclerView;
    private RecyclerView modelRecyclerView;
    private TextView tipLetterView;

    private String preBrandCode;
    private String preSeriesCode;
    /**
     * Lets the first brand selection keep preSeriesCode so the preset series is scrolled to; every
     * later selection clears it.
     */
    private boolean isFirstSelect = true;
    private final ICarBrand.View view;
    private String assessId;

    private String storeId;
    private String cityCode;
    private String carStatus;

    public void setEnterCode(int enterCode) {
        this.enterCode = enterCode;
    }

    /**
     * Codes to scroll to once the lists load; an empty code, or one not found in the list, means
     * no scroll. When enterCode is 3, doLoadBrand replaces assessId with the intent value.
     */
    public void setPreInfos(String preBrandCode, String preSeriesCode, String assessId) {
        this.preBrandCode = preBrandCode;
        this.preSeriesCode = preSeriesCode;
        this.assessId = assessId;
    }

    public void resetPreSeries() {
        preSeriesCode = "";
    }

    private String storePlatformCode;

    @Override
    public void start() {
    }

    /**
     * The cast means the Context has to implement ICarBrand.View, and that view must already hold
     * its adapters and views, since initViews reads them here.
     */
    public CarBrandPresenter(Context context) {
        this.context = context;
        view = (ICarBrand.View) this.context;
        view.setPresenter(this);
        loadingDialog = new FCLoadingDialog(context);
        initViews();
    }

    private void initViews() {
        storePlatformCode = ((Activity) context).getIntent().getStringExtra("on_store_plateform_code");
        brandAdapter = view.getAdapterBrand();
        seriesAdapter = view.getAdapterSeries();
        modelAdapter = view.getAdapterModel();

        brandRecyclerView = view.getRvBrandView();
        seriesRecyclerView = view.getRvSeriesView();
        modelRecyclerView = view.getRvModleView();

        tipLetterView = view.getTipLetter();

        emptyLayout = view.getEmptyView();

        // Tapping the empty or error layout retries the brand load.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoadBrand();
            }
        });

        indexBar = view.getIndexBar();
    }

    /**
     * Each raw name must be an index character, a space, then the display name: "B Sample" gets
     * index 'B' and name "Sample". The name is overwritten in place, so the same list must not be
     * indexed twice, and a name without a space fails on part[1].
     */
    private void buildBrandIndex(List<Brand> brands) {
        brandPositions.clear();
        for (int i = 0; i < brands.size(); i++) {
            Brand brand = brands.get(i);
            String[] part = brand.getName().split(" ");
            char idx = part[0].charAt(0);
            if (!letterPositions.containsKey(idx)) {
                letterPositions.put(idx, i);
            }
            brand.setIndex(idx);
            brand.setName(part[1]);
            brandPositions.put(brand.getCode(), i);
        }
        indexBar.setSections(letterPositions);
        indexBar.setVisibility(View.VISIBLE);
    }

    private void buildSeriesPositions(List<Brand> list) {
        seriesPositions.clear();
        for (int i = 0; i < list.size(); i++) {
            Brand series = list.get(i);
            seriesPositions.put(series.getCode(), i);
        }
    }

    private void showLoading() {
        loadingDialog.show();
    }

    private void hideLoading() {
        loadingDialog.dismiss();
    }

    private Brand currentBrand;

    public void refreshCurBrand(RefreshCurBrandEvent event) {
        currentBrand = event.mBrand;
    }

    /**
     * Attaches the last brand from refreshCurBrand, which is null if none arrived, and returns the
     * event under the "car_type" extra with RESULT_OK before finishing the Activity.
     */
    public void selectOver(SelectEvent event) {
        Intent intent = new Intent();
        event.setBrand(currentBrand);
        intent.putExtra("car_type", event);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    public void selectBrand(BrandEvent brandEvent) {
        showLoading();
        if (!isFirstSelect) {
            preSeriesCode = "";
        } else {
            isFirstSelect = false;
        }
        final Brand brand = brandEvent.getBrand();
        brandApi = RetrofitFactory.getInstance().create(BrandApi.class);
        brandApi.getSeriesList(brand.getCode()).enqueue(new Callback<StandRespS<List<BrandItem>>>() {
            @Override
            public void onResponse(Call<StandRespS<List<BrandItem>>> call, Response<StandRespS<List<BrandItem>>> response) {
                hideLoading();
                ResponseError error = StandRespS.parseResponse(response);
                if (error == null) {
                    List<BrandItem> brandItems = response.body().getData();
                    // An empty series list leaves the screen as it was, title included; the
                    // loading dialog is already hidden.
                    if (brandItems == null || brandItems.isEmpty()) {
                        return;
                    }

                    view.getTvTitleView().setText(R.string.baselib_car_assess_title_activity_car_series);

                    List<Brand> brands = new ArrayList<>();
                    if (enterCode == 0 || enterCode == 3) {
                        Brand allBrand = new Brand();
                        allBrand.setName("不限车系");
                        allBrand.setCode("");
                        brands.add(0, allBrand);
                    }


                    // Flattens the grouped response: every series takes its group's title, and its
                    // index is the 1-based group number as a digit character, so the second group
                    // gets '2'. From the tenth group on, Character.forDigit returns the null
                    // character.
                    for (int i = 0; i < brandItems.size(); i++) {
                        BrandItem bi = brandItems.get(i);
                        for (Brand b : bi.getItem()) {
                            b.setTitle(bi.getTitle());
                            b.setIndex(Character.forDigit(i + 1, 10));
                            brands.add(b);
                        }
                    }

                    // Cleared before the new list goes in, so a series picked under the previous
                    // brand is not carried over.
                    seriesAdapter.clearSelection();

                    buildSeriesPositions(brands);
                    seriesAdapter.setItems(brands, brand);


                    seriesRecyclerView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(preSeriesCode)) {
                        if (seriesPositions.get(preSeriesCode) == null) {
                        } else {
                            // Scrolls to two rows above the preset series so it is not pinned to
                            // the top: position 5 scrolls to 3, position 1 to 0, and position 0
                            // stays 0.
                            seriesRecyclerView.getLayoutManager().scrollToPosition(seriesPositions.get(preSeriesCode) == 1 ? seriesPositions.get(preSeriesCode) - 1 : seriesPositions.get(preSeriesCode) >= 2 ? seriesPositions.get(preSeriesCode) - 2 : seriesPositions.get(preSeriesCode));
                        }
                    }
                    // Slides the list in from its own width to its resting place over 200 ms.
                    TranslateAnimation translate = new TranslateAnimation(seriesRecyclerView.getWidth(), 0, 0, 0);
                    translate.setDuration(200);
                    seriesRecyclerView.startAnimation(translate);
                } else {
                    Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StandRespS<List<BrandItem>>> call, Throwable t) {
                hideLoading();
                Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
            }
        });
        // Runs as soon as the request is queued, before any answer, so the previous series' models
        // disappear at once.
        modelRecyclerView.setVisibility(View.GONE);
    }

    public void selectSeries(SeriesEvent seriesEvent) {
        showLoading();
        final Brand series = seriesEvent.getSeries();
        brandApi = RetrofitFactory.getInstance().create(BrandApi.class);
        Callback<StandRespS<List<Brand>>> modelsCallBack = new Callback<StandRespS<List<Brand>>>() {
            @Override
            public void onResponse(Call<StandRespS<List<Brand>>> call, Response<StandRespS<List<Brand>>> response) {
                hideLoading();
                ResponseError error = StandRespS.parseResponse(response);
                if (error == null) {
                    List<Brand> brandItems = response.body().getData();
                    if (brandItems == null || brandItems.isEmpty()) {
                        return;
                    }

                    view.getTvTitleView().setText(R.string.baselib_car_assess_title_activity_car_model);

                    List<Brand> brands = new ArrayList<>();
                    if (enterCode == 0 || enterCode == 3) {
                        Brand allBrand = new Brand();
                        allBrand.setName("不限车型");
                        allBrand.setCode("");
                        brands.add(0, allBrand);
                    }


                    // Walks the response from last to first, so the models appear in reverse while
                    // each index still reflects its response position: with three models the
                    // indexes read 3, 2, 1 after any catch-all entry.
                    for (int i = brandItems.size() - 1; i >= 0; i--) {
                        Brand b = brandItems.get(i);
                        b.setTitle(b.getName());
                        b.setIndex(Character.forDigit(i + 1, 10));
                        brands.add(b);
                    }

                    modelAdapter.setItems(brands, series);
                    modelRecyclerView.setVisibility(View.VISIBLE);
                    TranslateAnimation translate = new TranslateAnimation(modelRecyclerView.getWidth(), 0, 0, 0);
                    translate.setDuration(200);
                    modelRecyclerView.startAnimation(translate);
                } else {
                    Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StandRespS<List<Brand>>> call, Throwable t) {
                hideLoading();
                Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
            }
        };
        brandApi.getModelList(series.getCode()).enqueue(modelsCallBack);
    }

    /**
     * Puts the empty layout in its loading state and then fetches brands; a network failure
     * switches it to the error state, and every response goes through onBrandsLoaded.
     */
    public void doLoadBrand() {
        emptyLayout.showLoading();
        Callback<StandRespS<List<Brand>>> callback = new Callback<StandRespS<List<Brand>>>() {
            @Override
            public void onResponse(Call<StandRespS<List<Brand>>> call, Response<StandRespS<List<Brand>>> response) {
                ResponseError error = StandRespS.parseResponse(response);
                // A response with no body gives a null list, so onBrandsLoaded can still show the
                // error.
                List<Brand> list = response.body() == null ? null : response.body().getData();
                onBrandsLoaded(error, list);
            }

            @Override
            public void onFailure(Call<StandRespS<List<Brand>>> call, Throwable t) {
                emptyLayout.showError();
            }
        };
        // With enterCode 3 the ERP request is filtered by store, car status, city and assess id
        // read from the launching intent, which overwrites any assessId from setPreInfos.
        if (enterCode == 3) {
            brandApi = RetrofitFactory.getErpInstance().create(BrandApi.class);
            storeId = ((Activity) context).getIntent().getStringExtra("store_id");
            cityCode = ((Activity) context).getIntent().getStringExtra("city_code");
            carStatus = ((Activity) context).getIntent().getStringExtra("car_status");
            assessId = ((Activity) context).getIntent().getStringExtra("assess_id");
            brandApi.getBrandListByCondition(storeId, carStatus, cityCode, assessId, false).enqueue(callback);
        } else {
            brandApi = RetrofitFactory.getInstance().create(BrandApi.class);
            brandApi.getBrandList().enqueue(callback);
        }
    }

    /**
     * A server error shows the error state and an empty list the empty state; otherwise the list
     * is indexed, handed to the adapter and scrolled to preBrandCode if present.
     */
    private void onBrandsLoaded(ResponseError error, List<Brand> list) {
        if (error == null) {
            if (list == null || list.isEmpty()) {
                emptyLayout.showEmpty();
                return;
            }
            if (enterCode == 0 || enterCode == 3) {
                Brand allBrand = new Brand();
                allBrand.setName("# 不限品牌");
                allBrand.setCode("");
                // Inserted into the response list itself; the "# " prefix gives it the '#' index
                // character once buildBrandIndex splits the name.
                list.add(0, allBrand);
            }
            buildBrandIndex(list);

            // Installed after each load. A key with no brand hides the tip letter; otherwise the
            // tip shows the key and the list jumps so that letter's first brand sits at the top.
            indexBar.setIndexBarFilter(new BaseIndexBar.IIndexBarFilter() {
                @Override
                public void filterList(float precent, int offset, char key) {
                    Integer position = letterPositions.get(key);
                    if (position == null) {
                        tipLetterView.setVisibility(View.GONE);
                    } else {
                        tipLetterView.setVisibility(View.VISIBLE);
                        tipLetterView.setText(String.valueOf(key));
                        ((LinearLayoutManager) brandRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                }
            });


            if (list.size() == 0) {
                emptyLayout.showEmpty();
            } else {
                brandAdapter.setItems(list);
                emptyLayout.hide();
                if (!TextUtils.isEmpty(preBrandCode)) {
                    if (brandPositions.get(preBrandCode) == null) {
                    } else {
                        // Same offset rule as the series list: position 7 scrolls to 5, and
                        // position 1 to 0.
                        brandRecyclerView.getLayoutManager().scrollToPosition(brandPositions.get(preBrandCode) == 1 ? brandPositions.get(preBrandCode) - 1 : brandPositions.get(preBrandCode) >= 2 ? brandPositions.get(preBrandCode) - 2 : brandPositions.get(preBrandCode));
                    }
                }
            }
        } else {
            emptyLayout.showError();
        }
    }
}
