/*
 * Shows the brand list and hands the chosen brand back to its caller. On creation the presenter
 * calls init, bindlistener and obtainIntent in that order. The cascade view then asks for its
 * first level through loadOne, which stores the completion callback and starts the request. The
 * presenter answers through showLoading, loadData or loadDataFailed, which switch the empty layout
 * and pass the adapter to the stored callback. A final selection is sent as JSON through the
 * router callback keyed by the request code, and the screen closes.
 */
package com.lanvitor.android.sdk.library.carbrandselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.library.carbrandselect.base.MVPBaseActivity;
import com.lanvitor.android.sdk.library.carbrandselect.model.BaseIndex;
import com.lanvitor.android.sdk.library.carbrandselect.model.Brand;
import com.lanvitor.android.sdk.library.carbrandselect.widget.CascadeRecyclerView;
import com.lanvitor.android.sdk.library.carbrandselect.widget.EmptyLayout;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarBrandActivity extends MVPBaseActivity<ICarBrandView, CarBrandPresenter> implements ICarBrandView {

    public static final String PARAM_CAR_TYPE = "param_car_type";//车型

    public static final String PARAM_ROUTER_RESQUEST_CODE = "param_router_resquest_code";

    public static final String CAR_BRAND = "car_brand_json";

    private CascadeRecyclerView mCRVSpecialCarBrands;
    private BrandApapter mBrandApapter;
    private CascadeRecyclerView.CallBackLoadFinished mCallBackLoadFinished;
    /**
     * Router callback key read from the intent; -1 means no caller is waiting, so nothing is
     * invoked or removed.
     */
    private int mResquestCode;
    private String mCarType;
    private EmptyLayout mEmptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNormalTitle();
        // The layout must be set before mPresenter.init, since init looks up the views by id.
        setContentView(R.layout.carbrand_select_activity_special_car_brand);
        mPresenter.init();
    }

    @Override
    public void onDestroy() {
        // Removes the router callback registered under this request code, when one was passed in.
        if (mResquestCode != -1) {
            Router.removeCallback(mResquestCode);
        }
        super.onDestroy();
    }

    @Override
    protected CarBrandPresenter createPresenter() {
        return new CarBrandPresenter();
    }

    @Override
    public void init() {
        mEmptyLayout = ((EmptyLayout) findViewById(R.id.empty_layout));
        mCRVSpecialCarBrands = (CascadeRecyclerView) findViewById(R.id.crv_special_car_brand);
        mResquestCode = getIntent().getIntExtra(PARAM_ROUTER_RESQUEST_CODE, -1);
        mCarType = getIntent().getStringExtra(PARAM_CAR_TYPE);
    }

    @Override
    public void bindlistener() {
        mCRVSpecialCarBrands.setProcessControlListener(new CascadeRecyclerView.ProcessControlListener() {
            @Override
            public boolean loadOne(CascadeRecyclerView.CallBackLoadFinished mCallBackLoadFinished) {
                CarBrandActivity.this.mCallBackLoadFinished = mCallBackLoadFinished;
                // An empty or missing car type falls back to the fixed code "tangeche"; retries
                // from the empty layout use the same rule.
                mPresenter.getBrandList(TextUtils.isEmpty(mCarType) ? "tangeche" : mCarType);
                return true;
            }

            @Override
            public boolean loadTwo(CascadeRecyclerView.CallBackLoadFinished mCallBackLoadFinished) {
                // Only the first level loads data here; the other two levels return false.
                return false;
            }

            @Override
            public boolean loadThree(CascadeRecyclerView.CallBackLoadFinished mCallBackLoadFinished) {
                return false;
            }

            @Override
            public void selectFinished(BaseIndex mSelected) {
                if (mResquestCode != -1) {
                    Map data = new HashMap();
                    // The key matches CAR_BRAND. The selection is serialized with the shared Gson
                    // instance, and the screen closes whether or not a caller was registered.
                    data.put("car_brand_json", SingleInstanceUtils.getGsonInstance().toJson(mSelected));
                    Router.invokeCallback(mResquestCode, data);
                }
                finish();
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getBrandList(TextUtils.isEmpty(mCarType) ? "tangeche" : mCarType);
            }
        });
    }

    @Override
    public void obtainIntent() {
    }

    @Override
    public void loadData(List<Brand> data) {
        // An empty list shows the empty message and leaves the adapter and callback untouched, so
        // the cascade view receives nothing.
        if (data.isEmpty()) {
            mEmptyLayout.showEmpty("没有品牌信息");
        } else {
            mEmptyLayout.hide();
            // The adapter is created on the first load and refreshed through onRefreshSuccess on
            // later loads, such as retries.
            if (null == mBrandApapter) {
                mBrandApapter = new BrandApapter(data);
            } else {
                mBrandApapter.onRefreshSuccess(data);
            }
            // This stays null until loadOne has run, so data that arrives earlier only fills the
            // adapter.
            if (null != mCallBackLoadFinished) {
                mCallBackLoadFinished.execute(mBrandApapter);
            }
        }
    }

    @Override
    public void loadDataFailed(String where) {
        mEmptyLayout.showError();
    }

    @Override
    public void showLoading() {
        mEmptyLayout.showLoading();
    }


}
