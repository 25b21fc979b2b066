/*
 * Loads a paged list of new cars for a poster screen and fetches a car's QR info on request.
 * attachView creates the SCNewCarStateMaintainer whose NewCarSearch supplies every search filter,
 * and init creates both Retrofit APIs, so attachView and then init must run before refresh,
 * loadMore or getCarQRCode. enterFunction opens the search page, the brand picker or a drop-down
 * filter, and each choice is written into the maintainer, which asks the view to refresh. Each
 * request is added under its endpoint path, and every callback returns early once the view is
 * detached.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.newcar;

import android.content.Intent;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.library.poster.base.MVPBasePresenter;
import com.lanvitor.android.sdk.library.poster.carsearch.CarSearchActivity;
import com.lanvitor.android.sdk.library.poster.model.Brand;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.CarQRInfoDTO;
import com.lanvitor.android.sdk.library.poster.model.carchoice.newcar.ConditionItem;
import com.lanvitor.android.sdk.library.poster.model.carchoice.newcar.NewCarSearch;
import com.lanvitor.android.sdk.library.poster.model.carchoice.newcar.dto.TGCarListDTO;
import com.lanvitor.android.sdk.library.poster.network.ResponseObserver;
import com.lanvitor.android.sdk.library.poster.network.ResponseTransformer;
import com.lanvitor.android.sdk.library.poster.network.RetrofitFactory;
import com.lanvitor.android.sdk.library.poster.network.api.NewCarChoiceApi;
import com.lanvitor.android.sdk.library.poster.network.api.PosterApi;
import com.lanvitor.android.sdk.library.poster.widget.LinearConditionWindow;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class SCNewCarChoicePresenter extends MVPBasePresenter<ISCNewCarChoiceView> {

    private NewCarChoiceApi mNewCarChoiceApi;
    private PosterApi mPosterApi;
    private SCNewCarStateMaintainer mStateMaintainer;
    /**
     * Next page to request. It starts at 1, refresh resets it to 1, and it advances only after a
     * page with a non-null items list arrives, so once the first page loads, loadMore asks for
     * page 2.
     */
    private int mCurPage = 1;
    /**
     * Both drop-down windows are built by enterFunction on first use and then reused.
     */
    private LinearConditionWindow mCarModelConditionWindow;
    private LinearConditionWindow mGuidancePricingConditionWindow;

    @Override
    public void attachView(ISCNewCarChoiceView view) {
        super.attachView(view);
        // The maintainer keeps this view so its put methods can call view.refresh, and a new one
        // per attach starts with a new NewCarSearch.
        mStateMaintainer = new SCNewCarStateMaintainer(view);
    }

    public void init() {
        getView().init();
        getView().bindlistener();
        getView().obtainIntent();

        // Both APIs come from the same site Retrofit instance and must exist before refresh below
        // issues the first search.
        mNewCarChoiceApi = RetrofitFactory.getSiteInstance().create(NewCarChoiceApi.class);
        mPosterApi = RetrofitFactory.getSiteInstance().create(PosterApi.class);

        refresh(true);
    }

    /**
     * Starts over at page 1 with a page size of 10, and shows the view's loading indicator only
     * when asked.
     */
    public void refresh(boolean isNeedShowLoading) {
        if (isNeedShowLoading) {
            getView().showLoading();
        }
        mCurPage = 1;
        searchTangeche(mStateMaintainer, mCurPage, 10, false);
    }

    public void loadMore() {
        searchTangeche(mStateMaintainer, mCurPage, 10, true);
    }

    public void searchTangeche(SCNewCarStateMaintainer stateMaintainer, final int pageNo, int pageSize, final boolean isLoadMore) {
        // Clears this endpoint key before the new search is added under the same key.
        unsubscribe("api/car/carsearchapi/searchTangeche.json");
        // All four filters are read from the shared NewCarSearch at call time, so a put on the
        // maintainer takes effect on the next request.
        NewCarSearch newCarSearch = stateMaintainer.getNewCarSearch();
        add("api/car/carsearchapi/searchTangeche.json", mNewCarChoiceApi.searchTangeche(newCarSearch.keyWord, newCarSearch.brandCode, newCarSearch.vehicleType, newCarSearch.priceRange, pageNo, pageSize)
                .compose(new ResponseTransformer<Response<StandRespS<TGCarListDTO>>>())
                .subscribe(new ResponseObserver<Response<StandRespS<TGCarListDTO>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!isViewAttached()) {
                            return;
                        }
                        if (isLoadMore) {
                            getView().loadDataFailed(true, "");
                        } else {
                            getView().loadDataFailed(false, "");
                        }
                    }

                    @Override
                    public void onNext(Response<StandRespS<TGCarListDTO>> response) {
                        super.onNext(response);
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null ResponseError is treated as success; otherwise the view is told
                        // the load failed and the error goes to the router's errorHandler route.
                        ResponseError responseError = StandRespS.parseResponse(response);
                        if (responseError == null) {
                            TGCarListDTO tgCarListDTO = response.body().getData();
                            // Missing data or items still counts as a loaded, empty page but
                            // leaves mCurPage unchanged, so the next loadMore asks for the same
                            // page again.
                            if (tgCarListDTO == null || tgCarListDTO.items == null) {
                                getView().loadData(new ArrayList<>(), isLoadMore);
                            } else {
                                getView().loadData(tgCarListDTO.items, isLoadMore);
                                // Advances even when items is empty: if page 3 returns no cars,
                                // mCurPage still becomes 4.
                                mCurPage++;
                            }
                        } else {
                            getView().loadDataFailed(isLoadMore, "");
                            Router.start(CreativePosters.getContext(), RouteIntent.createWithParams("errorHandler", "open",
                                    ResponseError.makeRouterParam(responseError)));
                        }
                    }
                }));
    }

    /**
     * Fetches QR info for one car; carImg is not sent but is passed back to the view with the
     * result.
     */
    public void getCarQRCode(final String carId, final String shopCode, final String carImg) {
        unsubscribe("api/marketing/v2/sitePosterNewAPI/getCarQRInfo.json");
        add("api/marketing/v2/sitePosterNewAPI/getCarQRInfo.json", mPosterApi.getCarQRInfo(carId, shopCode, CreativePosters.getAppType())
                .compose(new ResponseTransformer<Response<StandRespS<CarQRInfoDTO>>>())
                .subscribe(new ResponseObserver<Response<StandRespS<CarQRInfoDTO>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().loadCarQRCodeDataFailed("");
                        }
                    }

                    @Override
                    public void onNext(Response<StandRespS<CarQRInfoDTO>> response) {
                        super.onNext(response);
                        if (isViewAttached()) {
                            ResponseError responseError = StandRespS.parseResponse(response);
                            if (responseError == null) {
                                CarQRInfoDTO carQRInfoDTO = response.body().getData();
                                // A successful response without data is reported to the view as a
                                // failure.
                                if (carQRInfoDTO != null) {
                                    getView().loadCarQRCodeData(carImg, carQRInfoDTO);
                                } else {
                                    getView().loadCarQRCodeDataFailed("");
                                }

                            } else {
                                // Server errors are handed to the router's errorHandler route,
                                // with params built from the parsed error.
                                Router.start(CreativePosters.getContext(), RouteIntent.createWithParams("errorHandler", "open",
                                        ResponseError.makeRouterParam(responseError)));
                            }
                        }
                    }
                }));
    }

    /**
     * Dispatches by id: 192 opens the search page, 208 the brand picker, 214 the vehicle-type
     * window and 213 the price-range window; other ids do nothing.
     */
    public void enterFunction(SCNewCarChoiceActivity scNewCarChoiceActivity, int id) {
        switch (id) {
            //入口是按搜索
            case 192:
                Intent intent = new Intent(scNewCarChoiceActivity, CarSearchActivity.class);
                // Request code 192 is what resolveResult matches to read the query back.
                scNewCarChoiceActivity.startActivityForResult(intent, 192);
                break;
            case 208:
                Router.parse("dfc://open/carBrandNative").call(scNewCarChoiceActivity, new Callback() {
                    @Override
                    public void onResult(Map<String, Object> objectMap) {
                        // The brand picker returns its choice as JSON under car_brand_json, which
                        // the shared Gson instance parses into a Brand whose code becomes the
                        // filter.
                        String carBrandJson = (String) objectMap.get("car_brand_json");
                        Brand brand = SingleInstanceUtils.getGsonInstance().fromJson(carBrandJson, Brand.class);
                        mStateMaintainer.putBrandCodeAndRefresh(brand.code);
                    }
                });

                break;
            case 214: {
                String defaultVehicleType = mStateMaintainer.getNewCarSearch().vehicleType;
                if (mCarModelConditionWindow == null) {
                    mCarModelConditionWindow = new LinearConditionWindow(scNewCarChoiceActivity, defaultVehicleType, ConditionItem.productCarModelData(), new LinearConditionWindow.LinearConditionAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(String value) {
                            // A tapped value goes to the maintainer, which stores it and asks the
                            // view to refresh with id 214.
                            mStateMaintainer.putVehicleTypeAndRefresh(value);
                        }
                    });
                }
                // Resets the highlighted item to the current filter on every show, since a reused
                // window may still hold an older pick.
                mCarModelConditionWindow.setDefaultSelectItemValue(defaultVehicleType);
                mCarModelConditionWindow.showAsDropDown(scNewCarChoiceActivity.getDropDownHeader());
            }
            break;
            case 213: {
                String defaultGuidancePrice = mStateMaintainer.getNewCarSearch().priceRange;
                if (mGuidancePricingConditionWindow == null) {
                    mGuidancePricingConditionWindow = new LinearConditionWindow(scNewCarChoiceActivity, defaultGuidancePrice, ConditionItem.productGuidancePricingData(), new LinearConditionWindow.LinearConditionAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(String value) {
                            // Same flow as the vehicle-type window, but it writes priceRange and
                            // refreshes with id 213.
                            mStateMaintainer.putPriceRangeAndRefresh(value);
                        }
                    });
                }
                mGuidancePricingConditionWindow.setDefaultSelectItemValue(defaultGuidancePrice);
                mGuidancePricingConditionWindow.showAsDropDown(scNewCarChoiceActivity.getDropDownHeader());
            }
            break;
        }
    }

    public void resolveResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored, and every filter stays as it was.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 192:
                //入口是搜索页面
                String result = data.getStringExtra("query");
                mStateMaintainer.putSearchKeyWordAndRefresh(result);
                break;

        }
    }

    /**
     * Returns the maintainer created in attachView, which is null before the first attach.
     */
    public SCNewCarStateMaintainer getStateMaintainer() {
        return mStateMaintainer;
    }

}
