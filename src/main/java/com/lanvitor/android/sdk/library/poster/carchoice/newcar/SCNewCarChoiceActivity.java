/*
 * Lists new cars for the user to pick for a poster and returns the picked car to its caller. The
 * activity forwards filter clicks, pull-to-refresh, load-more and activity results to
 * SCNewCarChoicePresenter. The presenter answers through the ISCNewCarChoiceView methods. Filter
 * and search state live in the presenter's state maintainer, which this class reads to mark the
 * filter bar and label the search button. A pick goes back through setResult when no router
 * request code came in, or through Router.invokeCallback otherwise, and either way the page
 * finishes.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.newcar;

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
import com.lanvitor.android.sdk.library.poster.bury.BuryConst;
import com.lanvitor.android.sdk.library.poster.carchoice.interfaces.OnSelectCarListener;
import com.lanvitor.android.sdk.library.poster.channelfactory.CarListFilterComponentInterface;
import com.lanvitor.android.sdk.library.poster.channelfactory.dfc.DFCCarListFilterComponent;
import com.lanvitor.android.sdk.library.poster.model.carchoice.dto.CarQRInfoDTO;
import com.lanvitor.android.sdk.library.poster.model.carchoice.newcar.TGCar;
import com.lanvitor.android.sdk.library.poster.util.carchoice.ResultDataUtil;
import com.lanvitor.android.sdk.library.poster.widget.ActionBarView;
import com.lanvitor.android.sdk.library.poster.widget.EmptyLayout;
import com.lanvitor.android.sdk.library.poster.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lanvitor.android.sdk.widget.toast.SCToast;
import com.lanvitor.fengche.lib.baseview.utils.FCBaseDisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc：新车选择
 */
public class SCNewCarChoiceActivity extends MVPBaseActivity<ISCNewCarChoiceView, SCNewCarChoicePresenter> implements ISCNewCarChoiceView {

    private FrameLayout mLayOperationContainer;
    private SwipeRefreshLayout mSwipe;
    private RecyclerView mRvCars;
    private EmptyLayout mEmptyLayout;
    private SCNewCarChoiceAdapter mAdapter;
    private int mRouterRequestCode;
    private String mPicType; //生成图片的类型
    private String mBrandCode; //品牌
    private String mPosterId;
    private Button mBtnSearch;
    private FCLoadingDialog mFCLoadingDialog;
    /**
     * Cleared after the first empty reload made while a brand code is set, so the "no cars for
     * this brand" toast appears at most once per page instance.
     */
    private boolean mIsFirstOpenPage = true;
    /**
     * Filter bar component; bindlistener and refresh call it without a null check, so init must
     * assign it first.
     */
    private CarListFilterComponentInterface mCarListFilterComponentInterface;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        enableSearchBack();
        setContentView(R.layout.creative_poster_activity_sc_new_car_choice);
        mPresenter.init();
    }

    @Override
    public void search() {
        // 192 is the code refresh() treats as search, where it relabels the search button with the
        // current keyword.
        mPresenter.enterFunction(this, 192);
    }

    @Override
    public void init() {
        mLayOperationContainer = findViewById(R.id.lay_operation_container);
        mSwipe = findViewById(R.id.swipe);
        mRvCars = findViewById(R.id.rv_cars);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mBtnSearch = findViewById(R.id.base_toolbar_search_title);

        mCarListFilterComponentInterface = ChannelFactory.getInstance(this).get(CarListFilterComponentInterface.class);
        if (mCarListFilterComponentInterface == null) {
            // In this fallback branch the default component is neither initialized nor added to
            // mLayOperationContainer, yet it still receives listeners and status changes.
            mCarListFilterComponentInterface = DFCCarListFilterComponent.constructDefaultComponent();
        } else {
            mCarListFilterComponentInterface.initialized(true);
            mCarListFilterComponentInterface.addToContainer(mLayOperationContainer);
        }

        mRvCars.setLayoutManager(new LinearLayoutManager(this));
        mRvCars.setHasFixedSize(true);
        mRvCars.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(ContextCompat.getColor(this, R.color.base_fc_c19))
                        .margin(FCBaseDisplayUtils.dpToPxInt(this, 16), 0)
                        .size(1)
                        .build()
        );
        // The list starts empty; rows arrive only through loadData.
        mAdapter = new SCNewCarChoiceAdapter(new ArrayList<TGCar>());
        mRvCars.setAdapter(mAdapter);
    }

    @Override
    public void bindlistener() {
        mCarListFilterComponentInterface.addOnActionClickListener(new ActionBarView.OnActionClickListener() {
            @Override
            public void onClick(int action) {
                switch (action) {
                    // 208, 214 and 213 are the action codes shared with the filter component and
                    // refresh(). Tracking events go out only in the DFC app, but the presenter is
                    // called in every app.
                    case 208: //品牌
                        if (CreativePosters.isDfcApp()) {
                            CreativePosters.onBury(BuryConst.BURY_HB_XZTGC_PP, null);
                        }
                        mPresenter.enterFunction(SCNewCarChoiceActivity.this, 208);
                        break;
                    case 214: //车型
                        if (CreativePosters.isDfcApp()) {
                            CreativePosters.onBury(BuryConst.BURY_HB_XZTGC_CX, null);
                        }
                        mPresenter.enterFunction(SCNewCarChoiceActivity.this, 214);
                        break;
                    case 213: //在店|寄售
                        if (CreativePosters.isDfcApp()) {
                            CreativePosters.onBury(BuryConst.BURY_HB_XZTGC_ZDJ, null);
                        }
                        mPresenter.enterFunction(SCNewCarChoiceActivity.this, 213);
                        break;
                    default:
                        break;
                }
            }
        });
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refresh(false);
            }
        });
        mRvCars.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while a refresh runs consumes touches on the list, so rows cannot
                // be tapped or scrolled until it ends.
                return mSwipe.isRefreshing();
            }
        });
        mAdapter.setOnLoadMoreListener(new FCAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }
        });
        mAdapter.setOnSelectCarListener(new OnSelectCarListener<TGCar>() {
            @Override
            public void onSelectedCarFinished(TGCar tgCar) {
                // Picture type "0" needs a car image: a car without img gets a toast and is not
                // returned. Type "1" returns the car even without an image. Any other value, null
                // included, ignores the tap.
                if (TextUtils.equals(mPicType, "0")) { //车图
                    if (TextUtils.isEmpty(tgCar.img)) {
                        FCToast.toast2(CreativePosters.getContext(), "车辆图片缺失\n请上传图片后选择该车", Toast.LENGTH_SHORT, 0);
                    } else { //车图加二维码
                        onSelectCarFinished(tgCar.id, mPosterId, tgCar.img);
                    }
                } else if (TextUtils.equals(mPicType, "1")) { //仅二维码
                    onSelectCarFinished(tgCar.id, mPosterId, tgCar.img);
                }
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.refresh(false);
            }
        });
    }

    /**
     * The posterId parameter is unused here.
     */
    private void onSelectCarFinished(String caid, String posterId, String lastImg) {
        // -1 means no router caller, so the result goes back through setResult; this page then
        // finishes either way.
        if (mRouterRequestCode == -1) {
            setResult(RESULT_OK, ResultDataUtil.getIntentDataNew(caid, lastImg));
        } else {
            // Either form is built from only the car id and image.
            Router.invokeCallback(mRouterRequestCode, ResultDataUtil.getMapDataNew(caid, lastImg));
        }
        finish();
    }

    @Override
    public void obtainIntent() {
        // A missing extra gives -1, which sends results back through setResult rather than the
        // router.
        mRouterRequestCode = getIntent().getIntExtra("param_router_resquest_code", -1);
        mPicType = getIntent().getStringExtra("param_pic_type");
        mBrandCode = getIntent().getStringExtra("param_brand_code");
        mPosterId = getIntent().getStringExtra("posterId");
        // Seeds the presenter's search state with the incoming brand code, which may be null.
        mPresenter.getStateMaintainer().initCarSearch(mBrandCode);
    }

    @Override
    public void loadData(List<TGCar> data, boolean isLoadMore) {
        dismissLoading();
        // An empty reload swaps the list for the empty view. An empty load-more page falls through
        // and is handed to onLoadMoreSucess instead.
        if (data.isEmpty() && !isLoadMore) {
            mAdapter.onRefreshSuccess(data);
            mSwipe.setRefreshing(false);
            mEmptyLayout.showEmpty("没有车辆");
            mSwipe.setVisibility(View.GONE);
            // Shown on the first empty reload while a brand code is set; a non-empty first load
            // leaves the flag set, so a later empty reload can still trigger it once.
            if (mIsFirstOpenPage && !TextUtils.isEmpty(mBrandCode)) {
                mIsFirstOpenPage = false;
                SCToast.toast(this, "", "暂无相关品牌的车", Toast.LENGTH_SHORT);
            }
            return;
        } else {
            mEmptyLayout.hide();
            mSwipe.setVisibility(View.VISIBLE);
        }
        if (isLoadMore) {
            mAdapter.onLoadMoreSucess(data);
        } else {
            mAdapter.onRefreshSuccess(data);
            mSwipe.setRefreshing(false);
        }
    }

    @Override
    public void loadDataFailed(boolean isLoadMore, String msg) {
        dismissLoading();
        mSwipe.setRefreshing(false);
        // A failed next page keeps the list visible and reports the failure to the adapter. A
        // failed reload replaces the list with the error view, whose click calls refresh again.
        if (isLoadMore) {
            mEmptyLayout.hide();
            mSwipe.setVisibility(View.VISIBLE);
            mAdapter.onLoadMoreFailed();
        } else {
            mEmptyLayout.showError();
            mSwipe.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadCarQRCodeData(String qrcode, CarQRInfoDTO carQRInfoDTO) {
        // Follows the same return rule as onSelectCarFinished, but the result carries the QR code
        // and its info object.
        if (mRouterRequestCode == -1) {
            setResult(RESULT_OK, ResultDataUtil.getIntentData(qrcode, carQRInfoDTO));
        } else {
            Router.invokeCallback(mRouterRequestCode, ResultDataUtil.getMapData(qrcode, carQRInfoDTO));
        }
        finish();
    }

    @Override
    public void loadCarQRCodeDataFailed(String errMsg) {
        // A null or empty message fails without any toast.
        if(!TextUtils.isEmpty(errMsg)){
            FCToast.toast(CreativePosters.getContext(), errMsg, Toast.LENGTH_SHORT, 0);
        }
    }

    @Override
    public void showLoading() {
        // Created on first use and reused, so repeated loads show the same dialog.
        if (mFCLoadingDialog == null) {
            mFCLoadingDialog = new FCLoadingDialog(this);
        }
        mFCLoadingDialog.show();
    }

    private void dismissLoading() {
        // Does nothing if showLoading never ran.
        if (mFCLoadingDialog != null) {
            mFCLoadingDialog.dismiss();
        }
    }

    @Override
    protected SCNewCarChoicePresenter createPresenter() {
        return new SCNewCarChoicePresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code or result code, is handed to the presenter.
        mPresenter.resolveResult(requestCode, resultCode, data);
    }

    @Override
    public void refresh(int action) {
        // Reloads with refresh(true), unlike the refresh(false) used by pull-to-refresh and the
        // empty-view click, then updates the filter bar for the given action.
        mPresenter.refresh(true);
        switch (action) {
            case 208: //品牌
                // A filter still at its default is marked inactive (false); any other choice is
                // marked active. For example, picking a non-default brand calls
                // changeActionStatus(208, true).
                if (mPresenter.getStateMaintainer().isSelectedDefault(action)) {
                    mCarListFilterComponentInterface.changeActionStatus(action, false);
                } else {
                    mCarListFilterComponentInterface.changeActionStatus(action, true);
                }
                break;
            case 214: //车型
                if (mPresenter.getStateMaintainer().isSelectedDefault(action)) {
                    mCarListFilterComponentInterface.changeActionStatus(action, false);
                } else {
                    mCarListFilterComponentInterface.changeActionStatus(action, true);
                }
                break;
            case 213: //在店|寄售
                if (mPresenter.getStateMaintainer().isSelectedDefault(action)) {
                    mCarListFilterComponentInterface.changeActionStatus(action, false);
                } else {
                    mCarListFilterComponentInterface.changeActionStatus(action, true);
                }
                break;
            case 192: //搜索
                String keyword = mPresenter.getStateMaintainer().getNewCarSearch().keyWord;
                // An empty keyword puts the hint text back on the search button.
                if (TextUtils.isEmpty(keyword)) {
                    mBtnSearch.setText(getString(R.string.creative_poster_hint_findcar_search));
                } else {
                    mBtnSearch.setText(keyword);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Exposes the filter bar container to other code.
     */
    public View getDropDownHeader() {
        return mLayOperationContainer;
    }
}
