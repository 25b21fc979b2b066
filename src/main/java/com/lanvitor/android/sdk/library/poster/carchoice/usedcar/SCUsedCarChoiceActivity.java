/*
 * Shows a pull-to-refresh, paged list of used cars that the user picks one car from for a poster,
 * then hands the choice back to the caller. The activity is the view half of an MVP pair. It
 * implements the view callbacks for setup, listener binding, intent reading, list loading,
 * failures and filter refresh, and it forwards every user action to the presenter by numeric
 * action id (192 search, 208 to 211 filters). A picked car goes back either as an activity result
 * or through Router.invokeCallback, depending on whether a router request code was passed in, and
 * the activity then finishes. Sort and status events from EventBus arrive only between onStart and
 * onStop.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.usedcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.channelfactory.ChannelFactory;
import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcprompt.dialog.widget.FCLoadingDialog;
import com.lanvitor.android.sdk.fcprompt.toast.FCToast;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.library.poster.base.MVPBaseActivity;
import com.lanvitor.android.sdk.library.poster.carchoice.interfaces.OnSelectCarListener;
import com.lanvitor.android.sdk.library.poster.carfilter.CarSortAdapter;
import com.lanvitor.android.sdk.library.poster.carfilter.GridAdapter;
import com.lanvitor.android.sdk.library.poster.channelfactory.CarListFilterComponentInterface;
import com.lanvitor.android.sdk.library.poster.channelfactory.dfc.DFCCarListFilterComponent;
import com.lanvitor.android.sdk.library.poster.event.CarStatusAndSelectEvent;
import com.lanvitor.android.sdk.library.poster.event.SortEvent;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.CarQRInfoDTO;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.CarSearch;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.RNBrandSignalFormat;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.UsedCar;
import com.lanvitor.android.sdk.library.poster.util.carchoice.ResultDataUtil;
import com.lanvitor.android.sdk.library.poster.widget.ActionBarView;
import com.lanvitor.android.sdk.library.poster.widget.EmptyLayout;
import com.lanvitor.android.sdk.library.poster.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lanvitor.android.sdk.widget.toast.SCToast;
import com.lanvitor.fengche.lib.baseview.utils.FCBaseDisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * des:车辑选择管理列表
 */

public class SCUsedCarChoiceActivity extends MVPBaseActivity<ISCUsedCarChoiceView, SCUsedCarChoicePresenter>
        implements ISCUsedCarChoiceView {
    /**
     * Intent extra key read in obtainIntent as a parcelable RNBrandSignalFormat, which is handed
     * to the presenter's brand memory cache.
     */
    public static final String PARAM_CAR_BRAND_SELECT_RECORD = "param_car_brand_select_record";//车辑列表通知道举牌传当前选中品牌code，如果没有传空字符串
    /**
     * 所有车辆
     */
    public static final String CAR_TYPE_ALL = "";
    /**
     * 待售车辆
     */
    public static final String CAR_TYPE_SELLING_DONW = "zaishouAndDown";
    /**
     * 已售车辆
     */
    public static final String CAR_TYPE_SELLED = "yishou";
    /**
     * 在售车辆
     */
    public static final String CAR_TYPE_SELLING_ZAISHOU = "zaishou";
    /**
     * 已上线车辆
     */
    public static final String CAR_TYPE_SELLING_UP = "zaishouAndUp";
    /**
     * 已定车辆
     */
    public static final String CAR_TYPE_BOOKED = "yiyuding";
    /**
     * 退货车辆
     */
    public static final String CAR_TYPE_RETURN = "tuihuo";
    /**
     * 退库车
     */
    public static final String CAR_TYPE_CANCEL = "tuiku";
    /**
     * 评估中车辆
     */
    public static final String CAR_ASSESSMENT = "follow";
    /**
     * 评估中车辆
     */
    public static final String CAR_ASSESSMENT_ALL = "assess";
    public static final String KEY_CAR_ALL = "quanguo";
    public static final String RESULT_CAR_BRAND_SELECT_RECORD = "result_car_brand_select_record";//车辑列表通知选举牌传当前选中品牌code，如果没有没有

    private EmptyLayout mEmptyLayout;
    private FrameLayout mLayOperationContainer;
    private SwipeRefreshLayout mSwipe;
    private RecyclerView mRvUsedCars;
    private Button mBtnSearch;
    private FCLoadingDialog mFCLoadingDialog;

    /**
     * Filter bar component: taken from the channel factory when one is provided, otherwise the
     * default DFC component built in init.
     */
    private CarListFilterComponentInterface mCarListFilterComponentInterface;

    private SCUsedCarChoiceAdapter mSCUsedCarChoiceAdapter;

    /**
     * Only "0" and "1" are acted on when a car is tapped; with any other value, including null, a
     * tap does nothing.
     */
    private String mPicType;//1 插本地图片,0 2.0海报模版
    private String mPosterId;//海报模板 id
    /**
     * Cleared the first time an empty list is shown while a brand is set, so the "no cars for this
     * brand" toast appears at most once per screen.
     */
    private boolean mIsFirstOpenPage = true;//是否是第一次进入车辑列表
    private String mBrandCode;//品牌code，是空字符串就为所有车辆
    /**
     * -1, the default when the extra is absent, means the result goes through setResult; any other
     * value is used as a router callback code.
     */
    private int mRouterRequestCode;//router跳转的参数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableSearchBack();
        setContentView(R.layout.creative_poster_activity_sc_used_car_choice);
        mPresenter.init();
    }

    @Override
    public void onStart() {
        // EventBus finds the public onEvent methods below by name; registering in onStart and
        // unregistering in onStop means events posted while the activity is stopped are not
        // delivered here.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected SCUsedCarChoicePresenter createPresenter() {
        return new SCUsedCarChoicePresenter();
    }

    /**
     * Opens the search screen through the presenter with action id 192; the same id is handled in
     * refresh, which copies the search key into the header button.
     */
    @Override
    public void search() {
        //去搜索车辑
        mPresenter.enterFunction(this, 192);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the presenter, which interprets the results of the
        // screens it opened through enterFunction.
        mPresenter.resolveResult(requestCode, resultCode, data);
    }

    @Override
    public void init() {
        mLayOperationContainer = (FrameLayout) findViewById(R.id.lay_operation_container);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mSwipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        mRvUsedCars = (RecyclerView) findViewById(R.id.rv_used_cars);
        mBtnSearch = (Button) findViewById(R.id.base_toolbar_search_title);//车辑搜索按钮
        // When the factory has no implementation, the default component is constructed; only a
        // factory-provided component is initialized and added to the operation container in this
        // method.
        mCarListFilterComponentInterface = ChannelFactory.getInstance(this).get(CarListFilterComponentInterface.class);
        if (mCarListFilterComponentInterface == null) {//没实现DFC通道
            mCarListFilterComponentInterface = DFCCarListFilterComponent.constructDefaultComponent();//构造默认dfc组件通道
        } else  {
            mCarListFilterComponentInterface.initialized(false);
            mCarListFilterComponentInterface.addToContainer(mLayOperationContainer);
        }

        mRvUsedCars.setLayoutManager(new LinearLayoutManager(this));
        // Item changes do not change the RecyclerView's own size, so it can skip full relayouts
        // when data changes.
        mRvUsedCars.setHasFixedSize(true);
        mRvUsedCars.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.base_fc_c19))
                .margin(FCBaseDisplayUtils.dpToPxInt(this, 16f), 0)
                .size(1)
                .build());
        // The adapter starts with an empty list so the RecyclerView is bound before any data
        // arrives; loadData later fills it through onRefreshSuccess or onLoadMoreSucess.
        mSCUsedCarChoiceAdapter = new SCUsedCarChoiceAdapter(new ArrayList<UsedCar>());
        mRvUsedCars.setAdapter(mSCUsedCarChoiceAdapter);
    }

    @Override
    public void bindlistener() {
        // Each filter id is passed to enterFunction unchanged. Ids 208 to 210 log a tracking event
        // only in the DFC app.
        mCarListFilterComponentInterface.addOnActionClickListener(new ActionBarView.OnActionClickListener() {
            @Override
            public void onClick(int id) {
                switch (id) {
                    case 208://品牌选择
                        if (CreativePosters.isDfcApp()) {//dfc上才埋点
                            //埋点
                            CreativePosters.onBury("HB_XZESC_PP", null);
                        }
                        mPresenter.enterFunction(SCUsedCarChoiceActivity.this, 208);
                        break;

                    case 209://车辆状态选择
                        if (CreativePosters.isDfcApp()) {//dfc上才埋点
                            //埋点
                            CreativePosters.onBury("HB_XZESC_ZT", null);
                        }
                        mPresenter.enterFunction(SCUsedCarChoiceActivity.this, 209);
                        break;

                    case 210://车辑排序
                        if (CreativePosters.isDfcApp()) {//dfc上才埋点
                            //埋点
                            CreativePosters.onBury("HB_XZESC_PX", null);
                        }
                        mPresenter.enterFunction(SCUsedCarChoiceActivity.this, 210);
                        break;

                    // Unlike the other three actions, the filter action logs its tracking event in
                    // every app.
                    case 211://查找车辆筛选
                        //埋点
                        CreativePosters.onBury("HB_XZESC_SX", null);
                        mPresenter.enterFunction(SCUsedCarChoiceActivity.this, 211);//车辆筛选
                        break;

                    default:
                        break;
                }
            }
        });

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉重新加载数据
                mPresenter.refresh(false);
            }
        });

        //由于滑动冲突，在刷新过程中禁止滑动
        mRvUsedCars.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so the list cannot scroll while a pull
                // refresh is running.
                return mSwipe.isRefreshing();
            }
        });

        //加载更多数据回调
        mSCUsedCarChoiceAdapter.setOnLoadMoreListener(new FCAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多数据
                mPresenter.loadMore();
            }
        });

        // Tapping the empty or error layout retries with the same refresh call that
        // pull-to-refresh uses.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重试，刷新数据
                mPresenter.refresh(false);
            }
        });

        mSCUsedCarChoiceAdapter.setOnSelectCarListener(new OnSelectCarListener<UsedCar>() {
            @Override
            public void onSelectedCarFinished(UsedCar usedCar) {
                // For "0" a picture URL is required, and a car without one only shows a toast. For
                // "1" the car is returned even when its picture URL is empty.
                if (TextUtils.equals(mPicType, "0")) {//2.0 海报
                    if (TextUtils.isEmpty(usedCar.getPicUrl())) {
                        FCToast.toast2(CreativePosters.getContext(), "车辆图片缺失\n请上传图片后选择该车", Toast.LENGTH_SHORT, 0);
                    } else {
                        onSelectCarFinished(usedCar.getId(), mPosterId, usedCar.getPicUrl());
                    }
                } else if (TextUtils.equals(mPicType, "1")) {//插本地图
                    onSelectCarFinished(usedCar.getId(), mPosterId, usedCar.getPicUrl());
                }
            }
        });
    }

    /**
     * The result carries the car id and picture URL. It is returned as an Intent when no router
     * code was given, otherwise as a map through the router callback. The screen closes in both
     * cases.
     */
    private void onSelectCarFinished(String id, String posterId, String picUrl) {
        if (mRouterRequestCode == -1) {
            setResult(Activity.RESULT_OK, ResultDataUtil.getIntentDataNew(id, picUrl));
        } else {
            Router.invokeCallback(mRouterRequestCode, ResultDataUtil.getMapDataNew(id, picUrl));
        }
        finish();
    }

    @Override
    public void obtainIntent() {
        // The router code must be read before any selection can happen, because
        // onSelectCarFinished and loadCarQRCodeData branch on it.
        mRouterRequestCode = getIntent().getIntExtra("param_router_resquest_code", -1);
        mPicType = getIntent().getStringExtra("param_pic_type");
        mBrandCode = getIntent().getStringExtra("param_brand_code");
        mPosterId = getIntent().getStringExtra("posterId");
        String carType = getIntent().getStringExtra("list_type");
        String storeId = getIntent().getStringExtra("store_id");
        String cityCode = getIntent().getStringExtra("city_code");
        mBtnSearch.setText(getString(R.string.creative_poster_hint_findcar_search));//重置头部搜索框为默认提示文案
        // CarSortAdapter is used here only to look up the default sort for the given list type.
        CarSortAdapter adapter = new CarSortAdapter(this);
        adapter.setListType(carType);
        String sort = adapter.getDefaultSort();
        // Seeds the presenter's search state with list type, store, city, default sort and brand,
        // so that the first load uses the caller's filters.
        mPresenter.getStateMaintainer().initCarSearch(carType, storeId, cityCode, sort, mBrandCode);
        //缓存品牌记录_start
        RNBrandSignalFormat rnBrandSignalFormat = getIntent().getParcelableExtra(PARAM_CAR_BRAND_SELECT_RECORD);
        mPresenter.setBrandMemCache(rnBrandSignalFormat);
        //缓存品牌记录_end
    }

    @Override
    public void loadData(List<UsedCar> data, boolean isLoadMore) {
        dismissLoading();//关闭progressdialog
        // Only an empty first page counts as "no data". For example, on first open with a brand
        // code set and zero cars, the adapter is cleared, the list is hidden, the empty layout
        // shows and the brand toast appears once. An empty load-more page takes the else branch
        // and is appended as an empty page.
        if (data.isEmpty() && !isLoadMore) {
            mSCUsedCarChoiceAdapter.onRefreshSuccess(data);
            mSwipe.setRefreshing(false);
            mEmptyLayout.showEmpty("没有车辆");
            mSwipe.setVisibility(View.GONE);
            if (mIsFirstOpenPage && !TextUtils.isEmpty(mBrandCode)) {//第一次进入页面并且品牌不为空的才展示
                mIsFirstOpenPage = false;
                SCToast.toast(this, "", "暂无相关品牌的车", Toast.LENGTH_SHORT);
            }
        } else {
            mEmptyLayout.hide();
            mSwipe.setVisibility(View.VISIBLE);
            // Builds a new adapter only when none exists; otherwise new data is appended or
            // replaces the list, depending on isLoadMore.
            if (mSCUsedCarChoiceAdapter == null) {
                mSCUsedCarChoiceAdapter = new SCUsedCarChoiceAdapter(data);
                mRvUsedCars.setAdapter(mSCUsedCarChoiceAdapter);
            } else if (isLoadMore) {//加载更多
                mSCUsedCarChoiceAdapter.onLoadMoreSucess(data);
            } else {//刷新
                mSCUsedCarChoiceAdapter.onRefreshSuccess(data);
                mSwipe.setRefreshing(false);
            }
        }
    }

    @Override
    public void loadDataFailed(boolean isLoadMore, String msg) {
        dismissLoading();//关闭progressdialog
        // The refresh spinner is stopped on either path. A load-more failure keeps the list
        // visible and lets the adapter show its own failure state, while a refresh failure
        // replaces the list with the error layout.
        mSwipe.setRefreshing(false);
        if (isLoadMore) {
            mEmptyLayout.hide();
            mSwipe.setVisibility(View.VISIBLE);
            mSCUsedCarChoiceAdapter.onLoadMoreFailed();
        } else {
            mEmptyLayout.showError();
            mSwipe.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadCarQRCodeData(String carId, CarQRInfoDTO data) {
        if (mRouterRequestCode == -1) {
            setResult(Activity.RESULT_OK, ResultDataUtil.getIntentData(carId, data));
        } else {
            Router.invokeCallback(mRouterRequestCode, ResultDataUtil.getMapData(carId, data));
        }
        finish();

    }

    @Override
    public void loadCarQRCodeDataFailed(String msg) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            FCToast.toast(CreativePosters.getContext(), msg, Toast.LENGTH_SHORT, 0);
        }
    }

    @Override
    public void loadCurStateTotalCount(int count) {
        // Forwards the total count so the presenter can update the confirm button text of the car
        // status window.
        mPresenter.updateCarStatusWindowConfirmBtnText(count);
    }

    @Override
    public void showLoading() {
        // Creates the dialog lazily on first use and reuses it; dismissLoading skips the call when
        // it was never created.
        if (mFCLoadingDialog == null) {
            mFCLoadingDialog = new FCLoadingDialog(this);
        }
        mFCLoadingDialog.show();
    }

    @Override
    public void refresh(int actionType) {
        // The reload is started before the header is updated, for every action id.
        mPresenter.refresh(true);

        CarSearch carSearch = mPresenter.getStateMaintainer().getCarSearch();
        switch (actionType) {
            case 192://搜索
                if (TextUtils.isEmpty(carSearch.key)) {
                    mBtnSearch.setText(getString(R.string.creative_poster_hint_findcar_search));//重置头部搜索框为默认提示文案
                } else {
                    mBtnSearch.setText(carSearch.key);
                }
                break;

            case 208://品牌选择
                // The brand action is marked active only when the chosen brand is not the default.
                // Status and filter are always marked active, and sort (210) is not handled here
                // because it arrives through SortEvent.
                if (mPresenter.getStateMaintainer().isSelectedDefault(actionType)) {
                    mCarListFilterComponentInterface.changeActionStatus(actionType, false);
                } else {
                    mCarListFilterComponentInterface.changeActionStatus(actionType, true);
                }
                break;

            case 209://车辆状态选择
            case 211://查找车辆筛选
                mCarListFilterComponentInterface.changeActionStatus(actionType, true);
                break;

            default:
                break;
        }
    }

    private void dismissLoading() {
        if (mFCLoadingDialog != null) {
            mFCLoadingDialog.dismiss();
        }
    }

    public View getDropDownHeader() {
        return mLayOperationContainer;
    }

    /**
     * Closes the sort window first, then stores the new sort in the search state, which also
     * triggers the reload.
     */
    public void onEvent(SortEvent event) {
        mPresenter.dimissSortWindow();//关闭排序窗口
        mPresenter.getStateMaintainer().putSortInfoAndRefresh(event.getSort());
    }

    public void onEvent(CarStatusAndSelectEvent event) {
        // Only car_status_nine_pic is handled; every other event type is ignored.
        switch (event.mType) {
            case car_status_nine_pic://刷新9图状态下的可接入渠道车辆的总数目
                mPresenter.getCarStatusTotalCount(event.mCode);
                break;
        }
    }
}
