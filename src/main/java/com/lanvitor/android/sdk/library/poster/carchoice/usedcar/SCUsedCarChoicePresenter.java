/*
 * Drives a paged used-car list screen: it builds search requests from the criteria held by a
 * SCUsedCarStateMaintainer, pages the results into the view, and opens the search, brand, status,
 * sort and filter pickers by request code (192, 208, 209, 210, 211). Each picker's outcome goes
 * back into the state maintainer, which then asks the view to refresh with that same code.
 * attachView must run before init, because init's first refresh reads the maintainer, and init
 * must run before any search, because it creates both Retrofit APIs. The list and QR requests are
 * registered under their endpoint path, so a new call drops the pending one under that path.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.usedcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.library.poster.base.MVPBasePresenter;
import com.lanvitor.android.sdk.library.poster.carfilter.CarChoiceActivity;
import com.lanvitor.android.sdk.library.poster.carfilter.CarSortAdapter;
import com.lanvitor.android.sdk.library.poster.carfilter.GridAdapter;
import com.lanvitor.android.sdk.library.poster.carsearch.CarSearchActivity;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.CarQRInfoDTO;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.CarSearch;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.RNBrand;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.RNBrandSignalFormat;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.RNSeries;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.dto.UsedCarListDTO;
import com.lanvitor.android.sdk.library.poster.network.ResponseObserver;
import com.lanvitor.android.sdk.library.poster.network.ResponseTransformer;
import com.lanvitor.android.sdk.library.poster.network.RetrofitFactory;
import com.lanvitor.android.sdk.library.poster.network.api.PosterApi;
import com.lanvitor.android.sdk.library.poster.network.api.UsedCarChoiceApi;
import com.lanvitor.android.sdk.library.poster.util.cache.CacheDataUtil;
import com.lanvitor.android.sdk.library.poster.util.rnbrand.RNProtocolDataUtil;
import com.lanvitor.android.sdk.library.poster.widget.CommonGridView;
import com.lanvitor.android.sdk.library.poster.widget.ConditionWindow;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class SCUsedCarChoicePresenter extends MVPBasePresenter<ISCUsedCarChoiceView> {

    /**
     * Next page to request. refresh resets it to 1, and each response carrying a non-null item
     * list advances it by one, so after a first successful refresh loadMore asks for page 2.
     */
    private int mCurPage = 1;//下拉刷新,当前pageNo

    /**
     * Created in init from the ERP Retrofit instance and null until then, so no search may run
     * before init.
     */
    private UsedCarChoiceApi mUsedCarChoiceApi;

    /**
     * Created per attached view; holds the live criteria that every list request reads.
     */
    private SCUsedCarStateMaintainer mStateMaintainer;

    /**
     * Created in init from the site Retrofit instance and used only by the QR request.
     */
    private PosterApi mPosterApi;

    /**
     * Also seeded with the committed status each time the status window opens, so confirming
     * without a new pick keeps the status.
     */
    private String mTempStatus;//临时车辆状态,non-default,只在点击车辆状态弹出框上的"确定"按钮时,刷新列表并更新到状态维护者

    /**
     * Last brand selection returned by the brand router. It is fed back into the router protocol
     * and replaced whole by each new result.
     */
    private RNBrandSignalFormat mBrandMemCache;//品牌

    private ConditionWindow mSortPopWindow;

    /**
     * Taken from the latest status window so updateCarStatusWindowConfirmBtnText can write a count
     * into it; null until that window first opens.
     */
    private TextView mTvCarStatusPopWindowConfirmBtn;//车辆状态列表弹出框上的"确定"按钮

    @Override
    public void attachView(ISCUsedCarChoiceView view) {

        super.attachView(view);

        // A fresh maintainer per attach starts from an empty CarSearch, so criteria are not
        // carried over from an earlier view.
        mStateMaintainer = new SCUsedCarStateMaintainer(view);
    }

    public void init() {

        // The view's setup, listener binding and intent reading all finish before any request is
        // sent.
        getView().init();

        getView().bindlistener();

        getView().obtainIntent();

        // Both APIs must exist before the refresh below, which calls searchCar.
        mUsedCarChoiceApi = RetrofitFactory.getErpInstance().create(UsedCarChoiceApi.class);

        mPosterApi = RetrofitFactory.getSiteInstance().create(PosterApi.class);

        //init refresh
        refresh(true);
    }

    /**
     * Restarts paging with page 1 of 10 items and replaces the list (isLoadMore false); the
     * loading indicator is shown only when asked.
     */
    public void refresh(boolean isShowLoading) {

        if (isShowLoading) {

            getView().showLoading();
        }

        mCurPage = 1;

        searchCar(mStateMaintainer, mCurPage, 10, false);
    }

    /**
     * Requests the page mCurPage points to and appends it. The counter is advanced by the
     * successful response, not here.
     */
    public void loadMore() {

        searchCar(mStateMaintainer, mCurPage, 10, true);
    }

    /**
     * Sends every CarSearch field positionally to the list endpoint and routes the outcome to
     * loadData or loadDataFailed, carrying the isLoadMore flag. Because refresh and loadMore share
     * one key, starting either drops a still-pending one, so an older page cannot land after a
     * newer list.
     */
    public void searchCar(SCUsedCarStateMaintainer carStateMaintainer, int curPage, int pageSize, boolean isLoadMore) {

        // Drops any list request still registered under this key; add below registers the new one
        // under the same key.
        unsubscribe("app/car/appcarsearchaction/searchCar.json");

        // Fields are read now, so criteria changed after this call do not affect this request.
        CarSearch carParams = carStateMaintainer.getCarSearch();

        add("app/car/appcarsearchaction/searchCar.json", mUsedCarChoiceApi
                .searchCar(false,
                        carParams.key,
                        carParams.store,
                        carParams.status,
                        carParams.brand,
                        carParams.series,
                        carParams.model,
                        carParams.province,
                        carParams.city,
                        carParams.sort,
                        carParams.userCarStatus,
                        carParams.plateDateInterval,
                        carParams.priceInterval,
                        carParams.mileInterval,
                        carParams.bodyModels,
                        carParams.emissionStandard,
                        carParams.carColor,
                        carParams.sellType,
                        carParams.createDateStart,
                        carParams.createDateEnd,
                        carParams.gearBox,
                        carParams.assess,
                        carParams.assessResult,
                        carParams.purchaseType,
                        carParams.purchaseAuditStatus,
                        carParams.isUpshelf,
                        "",
                        "",
                        carParams.tanGeCheState,
                        carParams.tab,
                        carParams.level,
                        carParams.wholesaleStatus,
                        curPage,
                        pageSize)
                .compose(new ResponseTransformer<>())
                .subscribe(new ResponseObserver<Response<StandRespS<UsedCarListDTO>>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures are reported only while a view is attached; the flag tells the
                        // view whether a refresh or a load-more failed.
                        if (isViewAttached()) {
                            if (isLoadMore) {
                                getView().loadDataFailed(true, "");
                            } else {
                                getView().loadDataFailed(false, "");
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<StandRespS<UsedCarListDTO>> response) {
                        super.onNext(response);
                        if (isViewAttached()) {
                            // Null data or a null item list is delivered as an empty list and
                            // leaves mCurPage unchanged, so the next loadMore asks for the same
                            // page again.
                            UsedCarListDTO data = response.body().getData();
                            if (data != null && data.items != null) {
                                // The counter advances whenever items is non-null, even when the
                                // list is empty; e.g. after page 3 arrives, mCurPage becomes 4.
                                getView().loadData(data.items, isLoadMore);
                                //curPage++
                                mCurPage++;
                            } else {
                                getView().loadData(new ArrayList<>(), isLoadMore);
                            }
                        }
                    }
                }));
    }

    /**
     * 当在弹出框车辆列表中选中某个车辆状态,就查询真实值并显示
     */
    public void getCarStatusTotalCount(String status) {
        // Keeps the status tentative; the committed CarSearch.status is untouched until the
        // confirm button is pressed.
        mTempStatus = status;

        CarSearch carSearch = mStateMaintainer.getCarSearch();
        // Counts matches for the tentative status combined with all other current criteria. Page 1
        // with size 1 keeps the payload small, while totalNumber still reports the full count.
        // This request is not registered with add, so it is not dropped by a newer one, and
        // failures get only ResponseObserver's default handling.
        mUsedCarChoiceApi.searchCar(false,
                carSearch.key,
                carSearch.store,
                mTempStatus,//car_status
                carSearch.brand,
                carSearch.series,
                carSearch.model,
                carSearch.province,
                carSearch.city,
                carSearch.sort,
                carSearch.userCarStatus,
                carSearch.plateDateInterval,
                carSearch.priceInterval,
                carSearch.mileInterval,
                carSearch.bodyModels,
                carSearch.emissionStandard,
                carSearch.carColor,
                carSearch.sellType,
                carSearch.createDateStart,
                carSearch.createDateEnd,
                carSearch.gearBox,
                carSearch.assess,
                carSearch.assessResult,
                carSearch.purchaseType,
                carSearch.purchaseAuditStatus,
                carSearch.isUpshelf,
                carSearch.isCertif,
                carSearch.isWarrantyPurchase,
                carSearch.tanGeCheState,
                carSearch.tab,
                carSearch.level,
                carSearch.wholesaleStatus,
                1,//limit set as 1
                1)
                .compose(new ResponseTransformer<>())
                .subscribe(new ResponseObserver<Response<StandRespS<UsedCarListDTO>>>() {

                    @Override
                    public void onNext(Response<StandRespS<UsedCarListDTO>> response) {
                        super.onNext(response);

                        UsedCarListDTO data = response.body().getData();//totalNumber
                        // Missing data counts as 0.
                        int totalNumber = (data == null ? 0 : data.totalNumber);

                        if (isViewAttached()) {

                            // The count reaches the view only while it is attached.
                            getView().loadCurStateTotalCount(totalNumber);
                        }

                    }
                });
    }

    /**
     * Fetches QR info for a car. carImg is not sent; it is handed back with the result so the view
     * can pair the image with its QR data. A newer call drops a pending one under the same key.
     */
    public void getCarQRCode(String typeId, String module, String carImg) {
        unsubscribe("api/marketing/v2/sitePosterNewAPI/getCarQRInfo.json");

        add("api/marketing/v2/sitePosterNewAPI/getCarQRInfo.json", mPosterApi.getCarQRInfo(typeId, module, CreativePosters.getAppType())
                .compose(new ResponseTransformer<>())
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

                            // Inside onNext, a response-level error opens the router's
                            // errorHandler page instead of notifying the view; only a successful
                            // response with null data reports failure through
                            // loadCarQRCodeDataFailed.
                            ResponseError error = StandRespS.parseResponse(response);
                            if (error == null) {
                                CarQRInfoDTO data = response.body().getData();
                                if (data != null) {
                                    getView().loadCarQRCodeData(carImg, data);
                                } else {
                                    getView().loadCarQRCodeDataFailed("");
                                }
                            } else {//ResponseError error
                                Router.start(CreativePosters.getContext(), RouteIntent.createWithParams("errorHandler", "open", ResponseError.makeRouterParam(error)));

                            }

                        }

                    }
                }));
    }

    public SCUsedCarStateMaintainer getStateMaintainer() {
        return mStateMaintainer;
    }

    /**
     * @param requestCode
     * @notice 入口
     */
    public void enterFunction(final SCUsedCarChoiceActivity context, int requestCode) {

        Intent intent;

        // Request codes match the maintainer's refresh codes and resolveResult. 192 and 211 open
        // activities whose results return through resolveResult, 208 gets its result through a
        // router callback, and 209 and 210 show drop-down windows under the view's header. Any
        // other code does nothing.
        switch (requestCode) {

            //搜索
            case 192:
                intent = new Intent(context, CarSearchActivity.class);
                // The result comes back to resolveResult under 192 and is read from the query
                // extra.
                context.startActivityForResult(intent, 192);
                break;

            //品牌
            case 208:
                /**
                 * replace {@link Intent} as {@link Router}
                 */
                Router.parse(RNProtocolDataUtil.getCarBrandRouterProtocol(mBrandMemCache, "CreativePostersUsedCarListHistoryKey"))
                        .call(context, new Callback() {
                            @Override
                            public void onResult(Map<String, Object> stringObjectMap) {

                                // The parent builder collects brand codes; the child builder
                                // collects series codes across all brands.
                                final StringBuilder sParentBrand = new StringBuilder();
                                final StringBuilder sChildBrand = new StringBuilder();//没有省略号结尾

                                // The router returns an untyped map. Serialising it to JSON and
                                // parsing that into RNBrandSignalFormat maps it onto the typed
                                // brand and series model, which also becomes the cache passed to
                                // the router next time.
                                String brandJson = SingleInstanceUtils.getGsonInstance().toJson(stringObjectMap);
                                mBrandMemCache = SingleInstanceUtils.getGsonInstance().fromJson(brandJson, RNBrandSignalFormat.class);

                                List<RNBrand> items = mBrandMemCache.items;
                                if (items != null) {
                                    for (int pos = 0; pos < items.size(); pos++) {
                                        RNBrand brand = items.get(pos);
                                        // Builds comma-separated codes: for brands A(s1,s2) and
                                        // B(s3), parent "A,B" and child "s1,s2,s3".
                                        sParentBrand.append(brand.code);
                                        // A separator follows every brand except the last.
                                        if (pos != (items.size() - 1)) {
                                            sParentBrand.append(",");
                                        }


                                        List<RNSeries> series = brand.items;
                                        if (series != null) {
                                            for (int i = 0; i < series.size(); i++) {
                                                RNSeries rnSeries = series.get(i);
                                                // A comma goes before each series code except the
                                                // very first, so brands with no series add no stray
                                                // separators; e.g. brands A() and B(s3) give the
                                                // child string "s3".
                                                if (sChildBrand.length() > 0) {
                                                    sChildBrand.append(",");
                                                }
                                                sChildBrand.append(rnSeries.code);
                                            }
                                        }

                                    }
                                }


                                // The update refreshes the view, so it is posted to the UI thread
                                // in case the callback runs on another thread.
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Brand and series codes are set, and names and model are
                                        // cleared to empty strings, replacing any earlier brand,
                                        // series or model.
                                        mStateMaintainer.putBrandInfoAndRefresh(sParentBrand.toString(),
                                                "",
                                                sChildBrand.toString(),
                                                "",
                                                "",
                                                "");

                                    }
                                });
                            }
                        });
                break;

            //车辆状态
            case 209:
                final ConditionWindow statusPopWindow = new ConditionWindow(context, R.layout.creative_poster_popview_choice_used_car_status);

                View popView = statusPopWindow.getContentView();

                CommonGridView cgvStatusGrid = (CommonGridView) popView.findViewById(R.id.cgv_car_status_grid);
                GridAdapter gridAdapter = new GridAdapter(context, GridAdapter.ChoiceType.car_status_nine_pic);
                // Highlights the committed status, not mTempStatus.
                gridAdapter.setCurCode(mStateMaintainer.getCarSearch().status);
                cgvStatusGrid.setAdapter(gridAdapter);
                // Stored so the count that arrives later can be written onto this button by
                // updateCarStatusWindowConfirmBtnText.
                mTvCarStatusPopWindowConfirmBtn = ((TextView) popView.findViewById(R.id.tv_confirm));

                popView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Commits the tentative status; the maintainer then asks the view to
                        // refresh with code 209.
                        getStateMaintainer().putCarStatusInfoAndRefresh(mTempStatus);

                        statusPopWindow.dismiss();
                    }
                });//点击"确认"按钮,事件处理

                //获取真实车辆总数
                getCarStatusTotalCount(mStateMaintainer.getCarSearch().status);

                statusPopWindow.showAsDropDown(context.getDropDownHeader());
                break;

            //排序
            case 210:
                final CarSortAdapter sortAdapter = new CarSortAdapter(context);
                sortAdapter.setListType(getStateMaintainer().getCarSearch().status,
                        getStateMaintainer().getCarSearch().sort);
                // Stored in the field so dimissSortWindow can close it; each opening replaces the
                // reference.
                mSortPopWindow = new ConditionWindow(context, R.layout.creative_poster_popview_customer_choose);
                RecyclerView recyclerView =
                        (RecyclerView) mSortPopWindow.getContentView().findViewById(R.id.recycler_view_custom_choose);
                // Fixed size lets RecyclerView skip re-measuring itself when the adapter's
                // contents change.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(sortAdapter);

                mSortPopWindow.showAsDropDown(context.getDropDownHeader());
                break;

            //筛选
            case 211:
                intent = new Intent(context, CarChoiceActivity.class);
                // The current CarSearch is cached as JSON under its status, and that status also
                // goes in as list_type. resolveResult reads the cache under the status current at
                // that time, so the filter result travels through this memory entry rather than
                // through the result Intent.
                Bundle bundle = new Bundle();
                bundle.putString("list_type", mStateMaintainer.getCarSearch().status);
                Gson gson = SingleInstanceUtils.getGsonInstance();

                CacheDataUtil.putMemoryData(mStateMaintainer.getCarSearch().status, gson.toJson(mStateMaintainer.getCarSearch()));

                intent.putExtra("CarChoiceActivity.EXTRA_TYPE_HIDE_FILTER_WHOLE", true);
                intent.putExtras(bundle);

                context.startActivityForResult(intent, 211);
                break;

            default:
                break;
        }
    }

    /**
     * @param requestCode
     * @param resultCode
     * @param data
     * @notice 结果
     */
    public void resolveResult(int requestCode, int resultCode, Intent data) {

        // Any result without an Intent is ignored, even for 211, whose payload comes from the
        // memory cache; resultCode is not checked.
        if (data == null) {
            return;
        }

        switch (requestCode) {

            //筛选 结果
            case 211:
                // The default "{}" gives a CarSearch with field defaults when nothing is cached.
                // The whole criteria object is replaced, not merged.
                CarSearch carSearch = SingleInstanceUtils.getGsonInstance().fromJson(
                        CacheDataUtil.getMemoryData(getCacheCarSearchKey(), "{}"), CarSearch.class);

                mStateMaintainer.putFilterInfoAndRefresh(carSearch);
                break;

            //搜索 结果
            case 192:
                // getStringExtra gives null when the extra is missing, and that null is stored as
                // the key.
                String qKey = data.getStringExtra("query");
                mStateMaintainer.putSearchKeyAndRefresh(qKey);
                break;

            default:
                break;
        }
    }

    /**
     * Must match the key written in enterFunction case 211; both read the status at the moment of
     * the call.
     */
    private String getCacheCarSearchKey() {

        //以车辆状态作为筛选条件的缓存key
        return mStateMaintainer.getCarSearch().status;
    }

    /**
     * Lets the view read or seed the brand selection handed to the router.
     */
    public RNBrandSignalFormat getBrandMemCache() {
        return mBrandMemCache;
    }

    public void setBrandMemCache(RNBrandSignalFormat brandMemCache) {
        mBrandMemCache = brandMemCache;
    }

    /**
     * Does nothing if the sort window was never opened or is already closed.
     */
    public void dimissSortWindow() {
        if (mSortPopWindow != null && mSortPopWindow.isShowing()) {
            mSortPopWindow.dismiss();
        }
    }

    /**
     * Does nothing before the status window first opens; e.g. a count of 37 shows as 确定(37).
     */
    public void updateCarStatusWindowConfirmBtnText(int statusCount) {
        if (mTvCarStatusPopWindowConfirmBtn != null) {
            mTvCarStatusPopWindowConfirmBtn.setText(String.format(Locale.CHINA, "确定(%d)", statusCount));
        }
    }

}
