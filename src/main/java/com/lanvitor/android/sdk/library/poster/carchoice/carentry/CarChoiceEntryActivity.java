/*
 * Shows a short list of car-source entries and opens a chooser for the tapped one. Row 0 starts
 * the used-car chooser and row 1 the new-car chooser, each for a result and each given the poster
 * parameters read from this activity's launching intent. When a chooser returns RESULT_OK, its
 * result intent is turned into a map and handed to Router.invokeCallback with the request code
 * this activity received; the activity then finishes. initView must run before bindListener,
 * because the listener is attached to the RecyclerView that initView looks up.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.carentry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcadapter.listener.FCItemClickListener;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.fcbaseviewsupport.FCBaseViewSupportActivity;
import com.lanvitor.android.sdk.library.poster.carchoice.newcar.SCNewCarChoiceActivity;
import com.lanvitor.android.sdk.library.poster.carchoice.usedcar.SCUsedCarChoiceActivity;
import com.lanvitor.android.sdk.library.poster.model.carchoice.carentry.SimpleItem;
import com.lanvitor.android.sdk.library.poster.util.carchoice.ResultDataUtil;
import com.lanvitor.android.sdk.library.poster.widget.recyclerview.HorizontalDividerItemDecoration;

/**
 * @Desc：车源入口
 */
public class CarChoiceEntryActivity extends FCBaseViewSupportActivity {

    private RecyclerView mRvActionList;
    /**
     * Router callback id taken from the launching intent, or -1 when that extra is absent; it is
     * passed to Router.invokeCallback unchanged, even when it is -1.
     */
    private int mRouterRequestCode;
    private String mPicType; //生成图片的类型
    private String mBrandCode; //品牌
    private String mPosterId;
    private String mStoreId; //4S店id
    private String mCityCode;

    /**
     * Decimal 16 and 17; the two codes must differ so onActivityResult can tell which chooser
     * answered.
     */
    public static final int REQUEST_CODE_CHOICE_USED_CAR = 0x00000010;
    public static final int REQUEST_CODE_CHOICE_NEW_CAR = 0x00000011;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        enableNormalTitle();
        setContentView(R.layout.creative_poster_activity_car_choice_entry);

        initView();
        bindListener();
        // initData runs last, which works because the click handler reads these fields only when a
        // row is tapped, after onCreate has returned.
        initData();
    }

    private void initView() {
        mRvActionList = (RecyclerView) findViewById(R.id.rv_action_list);
        mRvActionList.setHasFixedSize(true);
        mRvActionList.setLayoutManager(new LinearLayoutManager(this));
        mRvActionList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .sizeResId(R.dimen.base_dimen_16)
                        .colorResId(R.color.base_transparent)
                        .build()
        );
        // The click switch assumes the used-car entry sits at position 0 and the new-car entry at
        // position 1, so reordering this data changes which chooser a row opens.
        CarChoiceEntryAdapter simpleAdapter = new CarChoiceEntryAdapter(SimpleItem.productSpecialCarData());
        mRvActionList.setAdapter(simpleAdapter);
    }

    private void bindListener() {
        mRvActionList.addOnItemTouchListener(new FCItemClickListener() {
            @Override
            public void SimpleOnItemClick(FCAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Any position other than 0 or 1 does nothing, and the intent built above is
                // dropped.
                switch (position) {
                    case 0://车库选择
                        intent.setClass(CarChoiceEntryActivity.this, SCUsedCarChoiceActivity.class);
                        intent.putExtra("param_pic_type", mPicType); //传递海报类型参数
                        intent.putExtra("param_brand_code", mBrandCode);
                        intent.putExtra("posterId", mPosterId);
                        // Only the used-car chooser receives list_type, store_id and city_code;
                        // the new-car chooser gets just the picture type, brand code and poster
                        // id.
                        intent.putExtra("list_type", "zaishou");
                        intent.putExtra("store_id", mStoreId);
                        intent.putExtra("city_code", mCityCode);
                        CarChoiceEntryActivity.this.startActivityForResult(intent, REQUEST_CODE_CHOICE_USED_CAR);
                        break;
                    case 1://新车选择
                        intent.setClass(CarChoiceEntryActivity.this, SCNewCarChoiceActivity.class);
                        intent.putExtra("param_pic_type", mPicType); //传递海报类型参数
                        intent.putExtra("param_brand_code", mBrandCode);
                        intent.putExtra("posterId", mPosterId);
                        CarChoiceEntryActivity.this.startActivityForResult(intent, REQUEST_CODE_CHOICE_NEW_CAR);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initData() {
        // Callers must put the extra under this exact key string, or -1 is used.
        mRouterRequestCode = getIntent().getIntExtra("param_router_resquest_code", -1);
        mPicType = getIntent().getStringExtra("param_pic_type");
        mBrandCode = getIntent().getStringExtra("param_brand_code");
        mPosterId = getIntent().getStringExtra("posterId");
        mStoreId = getIntent().getStringExtra("store_id");
        mCityCode = getIntent().getStringExtra("city_code");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled chooser, leaves this page open for another
        // pick and does not invoke the callback.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOICE_USED_CAR:
                    // Both request codes convert the returned intent the same way, through
                    // ResultDataUtil.getMapData.
                    Router.invokeCallback(mRouterRequestCode, ResultDataUtil.getMapData(data));
                    break;
                case REQUEST_CODE_CHOICE_NEW_CAR:
                    Router.invokeCallback(mRouterRequestCode, ResultDataUtil.getMapData(data));
                    break;
                default:
                    break;
            }
            // finish runs for every RESULT_OK, including an unknown request code that skipped the
            // callback.
            finish();
        }
    }
}
