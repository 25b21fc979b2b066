/*
 * Runs a three-level car picker (brand, then series, then model) for an Activity that also
 * implements ISyncCarBrand.View. The constructor takes the adapters, recycler views and widgets
 * from that view. doLoadBrand fills the brand list and its letter index bar. selectBrand and
 * selectSeries each fetch the next level over Retrofit and slide its list in from the right.
 * Code-to-position maps let a preset brand or series be scrolled near the top. All requests are
 * asynchronous; their callbacks update the shared views and maps. selectOver returns the chosen
 * event as the Activity result and closes the screen.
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
import com.lanvitor.fengche.lib.base.adapter.SyncCarBrandAdapter;
import com.lanvitor.fengche.lib.base.adapter.SyncCarModelAdapter;
import com.lanvitor.fengche.lib.base.adapter.SyncCarSeriesAdapter;
import com.lanvitor.fengche.lib.base.common.BaseLibConstant;
import com.lanvitor.fengche.lib.base.event.BrandEvent;
import com.lanvitor.fengche.lib.base.event.RefreshCurBrandEvent;
import com.lanvitor.fengche.lib.base.event.SelectEvent;
import com.lanvitor.fengche.lib.base.event.SeriesEvent;
import com.lanvitor.fengche.lib.base.interfaces.base.ISyncCarBrand;
import com.lanvitor.fengche.lib.base.model.Brand;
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

/**
 * The context given to the constructor is used both as the View contract and as an Activity, so it
 * must be both.
 */
public class SyncCarBrandPresenter implements ISyncCarBrand.Presenter {
    private ISyncCarBrand.View view;
    private BaseIndexBar indexBar;
    private EmptyLayout emptyLayout;
    private int enterCode;
    /**
     * Set only through refreshCurBrand; selectOver attaches it to the outgoing SelectEvent.
     */
    private Brand curBrand;
    private TextView tipLetter;

    /**
     * Sent with every brand, series and model request; brandCode and seriesCode mark a previous
     * choice that the lists scroll toward.
     */
    private String plateformName;
    private String brandCode;
    private String seriesCode;

    private RecyclerView brandRecyclerView;
    private RecyclerView seriesRecyclerView;
    private RecyclerView modelRecyclerView;

    private SyncCarBrandAdapter brandAdapter;
    private SyncCarSeriesAdapter seriesAdapter;
    private SyncCarModelAdapter modelAdapter;

    private BrandApi brandApi;

    /**
     * Maps an index letter to the adapter position of the first brand under that letter; the index
     * bar and its filter read it.
     */
    private Map<Character, Integer> sectionIndexMap = new ArrayMap<>(27);
    /**
     * Brand code to adapter position, rebuilt on each brand load so a preset brandCode can be
     * found.
     */
    private Map<String, Integer> brandPositionMap = new ArrayMap<>(27);
    private Map<String, Integer> seriesPositionMap = new ArrayMap<>(27);

    private Context context;
    /**
     * Lets the first brand selection keep the preset seriesCode so the series list can scroll to
     * it; later selections clear it.
     */
    private boolean firstSelect = true;

    private FCLoadingDialog loadingDialog;

    /**
     * The cast throws ClassCastException if the context does not implement the View contract;
     * setPresenter runs before initViews, which reads the view's widgets.
     */
    public SyncCarBrandPresenter(Context context) {
        this.context = context;
        view = (ISyncCarBrand.View) context;
        view.setPresenter(this);

        loadingDialog = new FCLoadingDialog(context);
        initViews();
    }

    public void setEnterCode(int enterCode) {
        this.enterCode = enterCode;
    }

    /**
     * Call after construction, since initViews has already set plateformName from the intent and
     * this overwrites it.
     */
    public void setPreInfos(String plateformName, String brandCode, String seriesCode) {
        this.plateformName = plateformName;
        this.brandCode = brandCode;
        this.seriesCode = seriesCode;
    }

    private void initViews() {
        // The cast needs an Activity context to reach the launching intent.
        plateformName = ((Activity) context).getIntent()
                .getStringExtra(BaseLibConstant.PLATEFORM_NAME);

        brandAdapter = view.getAdapterBrand();
        seriesAdapter = view.getAdapterSeries();
        modelAdapter = view.getAdapterModel();

        brandRecyclerView = view.getRvBrandView();
        seriesRecyclerView = view.getRvSeriesView();
        modelRecyclerView = view.getRvModleView();

        tipLetter = view.getTipLetter();

        emptyLayout = view.getEmptyView();

        // Tapping the empty or error layout retries the brand request.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoadBrand();
            }
        });

        indexBar = view.getIndexBar();
    }


    /**
     * Assumes the list is grouped by letter, so the first hit of each letter starts its section;
     * for letters A, A, B the map gets A→0 and B→2.
     */
    private void buildBrandIndex(List<Brand> brandList) {
        brandPositionMap.clear();

        for (int i = 0; i < brandList.size(); i++) {
            Brand brand = brandList.get(i);
            char letter = brand.getC();

            // Keeps the earliest position; later brands with the same letter would otherwise move
            // the section start down.
            if (!sectionIndexMap.containsKey(letter)) {
                sectionIndexMap.put(letter, i);
            }

            brand.setIndex(letter);
            brandPositionMap.put(brand.getCode(), i);
        }

        indexBar.setSections(sectionIndexMap);
        indexBar.setVisibility(View.VISIBLE);
    }


    /**
     * Only positions are recorded; selectBrand's callback uses them to scroll to seriesCode.
     */
    private void buildSeriesIndex(List<Brand> brandList) {
        seriesPositionMap.clear();

        for (int i = 0; i < brandList.size(); i++) {
            Brand brand = brandList.get(i);
            seriesPositionMap.put(brand.getCode(), i);
        }
    }

    private void showLoading() {
        loadingDialog.show();
    }

    private void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * 选品牌时候刷新当前品牌
     */
    public void refreshCurBrand(RefreshCurBrandEvent event) {
        // Remembers the brand picked last, so selectOver can attach it to the result.
        this.curBrand = event.mBrand;
    }

    /**
     * Packs the event, with curBrand set on it, under the "car_type" extra and closes the Activity
     * with RESULT_OK.
     */
    public void selectOver(SelectEvent event) {
        Intent intent = new Intent();
        event.setBrand(this.curBrand);
        intent.putExtra("car_type",event);
        ((Activity)context).setResult(Activity.RESULT_OK, intent);
        ((Activity)context).finish();
    }

    /**
     * Hides the model list at once and fetches the series of the chosen brand; the series list is
     * filled in the callback.
     */
    public void selectBrand(BrandEvent brandEvent) {
        showLoading();

        // Only the first call keeps the preset seriesCode; each later brand change clears it,
        // since it no longer matches.
        if(!firstSelect) {
            seriesCode = "";
        } else {
            firstSelect = false;
        }

        final Brand brand = brandEvent.getBrand();

        brandApi = RetrofitFactory.getErpInstance().create(BrandApi.class);
        brandApi.getSyncCarSeries(plateformName, brand.getCode()).enqueue(new Callback<StandRespS<List<Brand>>>() {

            @Override
            public void onResponse(
                    Call<StandRespS<List<Brand>>> call,
                    Response<StandRespS<List<Brand>>> response) {
                // A null from parseResponse is taken as success and the body is read; any other
                // result shows the error toast.
                if (StandRespS.parseResponse(response) == null) {
                    hideLoading();
                    List<Brand> modelList = response.body().getData();
                    // An empty list hides the dialog but leaves the series list and title as they
                    // were.
                    if (modelList == null || modelList.isEmpty()) {
                        return;
                    }

                    view.getTvTitleView().setText(R.string.baselib_car_assess_title_activity_car_series);
                    List<Brand> list = new ArrayList<Brand>();
                    for (int i =0; i<modelList.size() ; i ++) {
                        list.add(modelList.get(i));
                    }
                    // Selection is cleared before the new items, so no mark stays on a series from
                    // another brand.
                    seriesAdapter.clearSelection();
                    buildSeriesIndex(list);
                    seriesAdapter.setItems(list, brand);
                    seriesRecyclerView.setVisibility(View.VISIBLE);

                    //滚动到之前选中的车系附近
                    if(!TextUtils.isEmpty(seriesCode) && seriesPositionMap.get(seriesCode) != null) {
                        // Scrolls so that one or two rows above the target stay in view: position
                        // 5 scrolls to 3, 1 to 0, and 0 stays 0.
                        seriesRecyclerView.getLayoutManager()
                                .scrollToPosition(seriesPositionMap.get(seriesCode) == 1 ? seriesPositionMap.get(seriesCode) - 1 : seriesPositionMap.get(seriesCode) >= 2 ? seriesPositionMap.get(seriesCode) - 2 : seriesPositionMap.get(seriesCode));
                    }
                    // Slides in from the view's own width to 0 over 200 ms; with a width of 0
                    // before layout nothing visibly moves.
                    TranslateAnimation animation = new TranslateAnimation(seriesRecyclerView.getWidth(), 0, 0, 0);
                    animation.setDuration(200);
                    seriesRecyclerView.startAnimation(animation);
                } else {
                    hideLoading();
                    Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StandRespS<List<Brand>>> call, Throwable t) {
                hideLoading();
                Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
            }
        });
        // Runs right after the request is queued, before any response, so an old model list never
        // shows beside new series.
        modelRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Fetches the models of the chosen series and shows them in the model list, with the same
     * success and error handling as selectBrand.
     */
    public void selectSeries(SeriesEvent seriesEvent) {

        showLoading();

        final Brand series = seriesEvent.getSeries();
        brandApi = RetrofitFactory.getErpInstance().create(BrandApi.class);
        brandApi.getSyncCarModel(plateformName, series.getCode()).enqueue(new Callback<StandRespS<List<Brand>>>() {
            @Override
            public void onResponse(Call<StandRespS<List<Brand>>> call, Response<StandRespS<List<Brand>>> response) {
                hideLoading();
                if (StandRespS.parseResponse(response) == null) {
                    hideLoading();
                    List<Brand> modelList = response.body().getData();
                    if (modelList == null || modelList.isEmpty()) {
                        return;
                    }


                    view.getTvTitleView().setText(R.string.baselib_car_assess_title_activity_car_model);
                    List<Brand> list = new ArrayList<Brand>();
                    // Walks the response backward, so the server's order is reversed: [m1, m2, m3]
                    // is shown as m3, m2, m1; each model's title is set from its name.
                    for (int i =modelList.size() -1 ; i>=0 ; i --) {
                        Brand brand = modelList.get(i);
                        brand.setTitle(brand.getName());
                        list.add(brand);
                    }

                    modelAdapter.setItems(list, series);
                    modelRecyclerView.setVisibility(View.VISIBLE);
                    TranslateAnimation animation = new TranslateAnimation(modelRecyclerView.getWidth(), 0, 0, 0);
                    animation.setDuration(200);
                    modelRecyclerView.startAnimation(animation);
                } else {
                    hideLoading();
                    Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<StandRespS<List<Brand>>> call, Throwable t) {
                hideLoading();
                Toast.makeText(context, "服务器开小差了", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Shows the empty layout's loading state, fetches brands for plateformName, then fills the
     * list, index bar and scroll position, or shows the error state on failure.
     */
    public void doLoadBrand() {
        emptyLayout.showLoading();
        brandApi = RetrofitFactory.getErpInstance().create(BrandApi.class);
        brandApi.getSyncCarBrand(plateformName).enqueue(new retrofit2.Callback<StandRespS<List<Brand>>>() {
            @Override
            public void onResponse(Call<StandRespS<List<Brand>>> call, Response<StandRespS<List<Brand>>> response) {
                if(StandRespS.parseResponse(response) == null) {
                    List<Brand> brandList = response.body().getData();
                    if (brandList == null || brandList.isEmpty()) {
                        emptyLayout.showEmpty();
                        return;
                    }

                    // Must run before the filter below and before the scroll to brandCode, since
                    // both read the maps it fills.
                    buildBrandIndex(brandList);

                    // Called as the user drags along the index bar; a letter with no section hides
                    // the tip, otherwise the tip shows the letter and the list jumps to its
                    // section.
                    indexBar.setIndexBarFilter(new BaseIndexBar.IIndexBarFilter() {

                        @Override
                        public void filterList(float moveY, int barHeight, char letter) {
                            Integer sectionPosition = sectionIndexMap.get(letter);
                            if (sectionPosition == null) {
                                tipLetter.setVisibility(View.GONE);
                            } else {
                                tipLetter.setVisibility(View.VISIBLE);
                                tipLetter.setText(String.valueOf(letter));
                                LinearLayoutManager layoutManager = (LinearLayoutManager) brandRecyclerView.getLayoutManager();
                                // Offset 0 places the section's first brand at the top of the
                                // list.
                                layoutManager.scrollToPositionWithOffset(sectionPosition, 0);
                            }
                        }
                    });

                    if (brandList.size() == 0) {
                        emptyLayout.showEmpty();
                    } else {
                        brandAdapter.setItems(brandList);
                        emptyLayout.hide();
                        // Same rule as the series list: a brand at position 4 scrolls to position
                        // 2.
                        if(!TextUtils.isEmpty(brandCode) && brandPositionMap.get(brandCode) != null) {
                            brandRecyclerView.getLayoutManager()
                                    .scrollToPosition(brandPositionMap.get(brandCode) == 1 ? brandPositionMap.get(brandCode) - 1 : brandPositionMap.get(brandCode) >= 2 ? brandPositionMap.get(brandCode) - 2 : brandPositionMap.get(brandCode));
                        }
                    }
                } else {
                    // A response that parseResponse rejects shows the error state; tapping it
                    // retries through the listener set in initViews.
                    emptyLayout.showError();
                }
            }

            @Override
            public void onFailure(Call<StandRespS<List<Brand>>> call, Throwable t) {
                emptyLayout.showError();
            }
        });
    }


    /**
     * Nothing runs here; loading starts only when doLoadBrand is called.
     */
    @Override
    public void start() {

    }
}
