/*
 * Builds the car filter screen: it reads the saved filter for the current list type from the
 * memory cache as JSON, fills the option grids, color swatches, year pickers and popup pickers
 * from it, and writes each change back into the same CarSearch object. Every change calls
 * getTotalCount, which asks the server for the matching car count and shows it on the confirm
 * button. Grid choices arrive as CarStatusAndSelectEvent through EventBus, which is registered
 * only between onStart and onStop. Confirm turns the typed prices into an interval, saves the
 * whole CarSearch back under the same cache key, and finishes with RESULT_OK.
 */
package com.lanvitor.android.sdk.library.poster.carfilter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lanvitor.android.sdk.fcprompt.dialog.widget.FCLoadingDialog;
import com.lanvitor.android.sdk.fcprompt.toast.FCToast;
import com.lanvitor.android.sdk.library.R;
import com.lanvitor.android.sdk.library.fcbaseviewsupport.FCBaseViewSupportActivity;
import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.library.poster.event.CarStatusAndSelectEvent;
import com.lanvitor.android.sdk.library.poster.event.SelectEvent;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.CarSearch;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.dto.UsedCarListDTO;
import com.lanvitor.android.sdk.library.poster.model.carfilter.Brand;
import com.lanvitor.android.sdk.library.poster.model.carfilter.CarSortItem;
import com.lanvitor.android.sdk.library.poster.model.carfilter.LeasingReplaceState;
import com.lanvitor.android.sdk.library.poster.model.carfilter.ShopStaff;
import com.lanvitor.android.sdk.library.poster.network.ResponseObserver;
import com.lanvitor.android.sdk.library.poster.network.ResponseTransformer;
import com.lanvitor.android.sdk.library.poster.network.RetrofitFactory;
import com.lanvitor.android.sdk.library.poster.network.api.FlipCarApi;
import com.lanvitor.android.sdk.library.poster.network.api.UsedCarChoiceApi;
import com.lanvitor.android.sdk.library.poster.util.cache.CacheDataUtil;
import com.lanvitor.android.sdk.library.poster.widget.ArbitraryRoundCornerColorView;
import com.lanvitor.android.sdk.library.poster.widget.CommonGridView;
import com.lanvitor.android.sdk.library.poster.widget.window.CustomerAssessPicker;
import com.lanvitor.android.sdk.library.poster.widget.window.PickerWindow;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;
import com.lanvitor.fengche.fcnetwork.res.ResponseError;
import com.lanvitor.fengche.fcnetwork.res.StandRespS;
import com.lanvitor.fengche.fcnetwork.res.StandSCallback;
import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;
import com.lanvitor.fengche.lib.baseview.utils.FCBaseDisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apmem.tools.layouts.FlowLayout;

import retrofit2.Response;

/**
 * 车辆筛选界面
 */
public class CarChoiceActivity extends FCBaseViewSupportActivity implements View.OnTouchListener {

     /**
      * Intent boolean extra; when true, the appraiser row and its divider are hidden and neither
      * the loading dialog nor the appraiser picker is created.
      */
     public static final String NO_APPRAISAL = "has_appraisal";

    /**
     * Intent boolean extra; when true, the filter_whole section is hidden whatever the list type
     * is.
     */
    public static final String EXTRA_TYPE_HIDE_FILTER_WHOLE = "CarChoiceActivity.EXTRA_TYPE_HIDE_FILTER_WHOLE";
    /**
     * Request code handled in onActivityResult, whose result extras must hold a parcelable
     * SelectEvent under "car_type".
     */
    private static final int CHOOSE_BRAND = 0;

    /**
     * Both year pickers are created in initPop, which onCreate calls before
     * loadCollectionsSearchCar, so they already exist when initCodes sets their positions.
     */
    private NumberPicker mStartTimePicker;
    private NumberPicker mEndTimePicker;
    /**
     * Year labels such as "2000年", running from 2000 through the current year; the picker index is
     * a position in these arrays.
     */
    private String[] mStartYears;
    private String[] mEndYears;
    RelativeLayout registerLayout;
    TextView registerText;
    TextView yes;
    TextView reset;
    TextView colorText;
    private PickerWindow mIsOnStorePicker;
    RelativeLayout isOnstoreLayout;
    RelativeLayout mAppraisalLayout;
    TextView isOnstoreText;
    TextView appraisalText;
    EditText priceBig;
    EditText priceLitter;
    LinearLayout priceBigLayout;
    LinearLayout priceLitterLayout;
    CommonGridView priceGrid;
    CommonGridView modelGrid;
    CommonGridView emissionGrid;
    CommonGridView mileGrid;
    CommonGridView gearboxGrid;
    CommonGridView levelGrid;
    CommonGridView whole_grid;

    FlowLayout colorLayout;
    /**
     * The selected color view and its index in the color list; index 0 is the text chip for "不限",
     * and every other index is an ArbitraryRoundCornerColorView swatch.
     */
    private View mOldView;
    private PopupWindow mPopRegisterTime;
    private int mOldIndex;
    private int mCurIndex;
    /**
     * Filter state shared by every handler; it is read from the cache in initData, changed in
     * place by pickers, grids and the reset action, and serialized back only on confirm.
     */
    private CarSearch mSearch;
    /**
     * Set from the "list_type" extra in initData, so it can become null; it chooses which rows are
     * shown and the key under which the filter is cached.
     */
    private String mSearchObjKey = "";
    /**
     * Color ints resolved once in initView and used for chip text and swatch borders.
     */
    int grey;
    int black;
    int orange;
    View mIsOnStorelLine;
    View mAppraisalLine;
    View flipCarLine;
    RelativeLayout flipCarLayout;
    TextView mFlipCarText;
    LinearLayout filter_whole;
    LinearLayout llLevel;

    private GridAdapter mPriceAdapter;
    private GridAdapter mMileAdapter;
    private GridAdapter mGearBoxAdapter;
    private GridAdapter mEmissionAdapter;
    private GridAdapter mModelAdapter;
    private GridAdapter mLevelAdapter;
    private GridAdapter mWholeAdapter;
    /**
     * Parallel arrays: title i pairs with code i, and the empty code stands for no restriction.
     */
    private String[] mIsUpShelfTitle = {"不限", "已上架", "未上架"};
    private String[] mIsUpShelfCodes = {"", "1", "0"};
    private String mIsUpShelfCode = "";

    private PickerWindow mFlipCarPicker;
    /**
     * Parallel arrays used in the same way as the shelf arrays, with the chosen code stored in
     * mSearch.tanGeCheState.
     */
    private String[] mFlipCarTitle = {"不限", "已设置", "待设置"};
    private String[] mFlipCarCodes = {"", "1", "0"};
    private String mFlipCarCode = "";
    private boolean mIsHideFilterWhole = false;

    private CustomerAssessPicker mAssessPicker;
    private UsedCarChoiceApi mUsedCarChoiceApi;
    private FCLoadingDialog mLoadingDialog;
    private FlipCarApi mFlipCarApi;
    /**
     * Index of the swatch whose rgb is exactly "#ffffff", or -1 if there is none; when that swatch
     * is deselected, the code gives it a grey border and keeps it selected instead of clearing it.
     */
    private int mWhiteIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNormalTitle();
        setContentView(R.layout.creative_poster_activity_car_choice);

        // initView must run first because bindListener and everything after it use the view fields
        // it fills.
        initView();
        bindListener();
        // The adapters must exist before loadCollectionsSearchCar fills them and before initCodes
        // sets their current codes.
        mPriceAdapter = new GridAdapter(this, GridAdapter.ChoiceType.price);
        mMileAdapter = new GridAdapter(this, GridAdapter.ChoiceType.mile);
        mGearBoxAdapter = new GridAdapter(this, GridAdapter.ChoiceType.gearBox);
        mEmissionAdapter = new GridAdapter(this, GridAdapter.ChoiceType.emission);
        mModelAdapter = new GridAdapter(this, GridAdapter.ChoiceType.model);
        mLevelAdapter = new GridAdapter(this, GridAdapter.ChoiceType.level);
        mWholeAdapter = new GridAdapter(this, GridAdapter.ChoiceType.wholesale_status);

        priceGrid.setAdapter(mPriceAdapter);
        modelGrid.setAdapter(mModelAdapter);
        emissionGrid.setAdapter(mEmissionAdapter);
        mileGrid.setAdapter(mMileAdapter);
        gearboxGrid.setAdapter(mGearBoxAdapter);
        levelGrid.setAdapter(mLevelAdapter);
        whole_grid.setAdapter(mWholeAdapter);

        // The APIs are created before loadCollectionsSearchCar, because it ends in getTotalCount,
        // which calls mUsedCarChoiceApi.
        mUsedCarChoiceApi = RetrofitFactory.getErpInstance().create(UsedCarChoiceApi.class);
        mFlipCarApi = RetrofitFactory.getOmsInstance().create(FlipCarApi.class);
        // Order matters: initData loads mSearch, initPop creates the year pickers, and
        // loadCollectionsSearchCar then fills the grids and calls initCodes, which needs both of
        // them.
        initData(getIntent());
        initPop();
        loadCollectionsSearchCar();

        /** 增加判断是否有权限 以及 初始化评估师 */
        if (getIntent().getBooleanExtra(NO_APPRAISAL, false)) {
            mAppraisalLayout.setVisibility(View.GONE);
            mAppraisalLine.setVisibility(View.GONE);
        } else {
            // The loading dialog is created only on this branch, so it stays null when
            // NO_APPRAISAL is true.
            mLoadingDialog = new FCLoadingDialog(this);
            initAppraisal();
        }

        // The shelf row is shown only for the list types "zaishou" and "yiyuding", and
        // mIsOnStorePicker is created only here; on other list types the row is GONE, so it cannot
        // be clicked.
        if (TextUtils.equals(mSearchObjKey, "zaishou") || TextUtils.equals(mSearchObjKey, "yiyuding")) {
            isOnstoreLayout.setVisibility(View.VISIBLE);
            mIsOnStorelLine.setVisibility(View.VISIBLE);
            /** 获取上架参数 */
            mIsUpShelfCode = mSearch.isUpshelf;
            // Fills the label from the restored code before the picker is built; if the cached
            // code matches no entry, the label is left unchanged.
            setIsUpShelfInfo();
            initIsUpShelf();
        } else {
            isOnstoreLayout.setVisibility(View.GONE);
            mIsOnStorelLine.setVisibility(View.GONE);
        }
        // Only for "zaishou": the flip-car picker is built here, but getIsConsignmentShop can
        // still hide the row once its asynchronous response arrives.
        if (TextUtils.equals(mSearchObjKey, "zaishou")) {
            getIsConsignmentShop();
            /** 获取弹个车参数 */
            mFlipCarCode = mSearch.tanGeCheState;
            setFlipCarInfo();
            initFlipCar();
        } else {
            flipCarLayout.setVisibility(View.GONE);
            flipCarLine.setVisibility(View.GONE);
        }

        // The level grid row is visible only for the "assess" list type.
        if (TextUtils.equals(mSearchObjKey, "assess")) {
            llLevel.setVisibility(View.VISIBLE);
        } else {
            llLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the layout views to the fields; every later method assumes these fields are non-null.
     */
    private void initView() {
        isOnstoreText = (TextView) findViewById(R.id.is_onstore_text);
        isOnstoreLayout = (RelativeLayout) findViewById(R.id.is_onstore_layout);
        mIsOnStorelLine = (View) findViewById(R.id.is_onstore_line);
        mAppraisalLayout = (RelativeLayout) findViewById(R.id.appraisal_layout);
        mAppraisalLine = (View) findViewById(R.id.appraisal_line);
        appraisalText = (TextView) findViewById(R.id.appraisal_text);
        registerLayout = (RelativeLayout) findViewById(R.id.register_layout);
        registerText = (TextView) findViewById(R.id.register_text);

        priceBig = (EditText) findViewById(R.id.price_big);
        priceLitter = (EditText) findViewById(R.id.price_litter);
        priceGrid = (CommonGridView) findViewById(R.id.price_grid);
        modelGrid = (CommonGridView) findViewById(R.id.model_grid);
        emissionGrid = (CommonGridView) findViewById(R.id.emission_grid);
        mileGrid = (CommonGridView) findViewById(R.id.mile_grid);
        gearboxGrid = (CommonGridView) findViewById(R.id.gearbox_grid);

        yes = (TextView) findViewById(R.id.yes);
        colorText = (TextView) findViewById(R.id.color_text);
        colorLayout = (FlowLayout) findViewById(R.id.color_layout);

        priceBigLayout = (LinearLayout) findViewById(R.id.price_big_layout);
        priceLitterLayout = (LinearLayout) findViewById(R.id.price_litter_layout);

        grey = getResources().getColor(R.color.base_fc_c6);
        black = getResources().getColor(R.color.base_fc_c3);
        orange = getResources().getColor(R.color.base_fc_c1);
        mFlipCarText = (TextView) findViewById(R.id.flip_car_text);
        flipCarLayout = (RelativeLayout) findViewById(R.id.flip_car_layout);
        flipCarLine = findViewById(R.id.flip_car_line);
        llLevel = (LinearLayout) findViewById(R.id.ll_level);
        levelGrid = (CommonGridView) findViewById(R.id.level_grid);
        whole_grid = (CommonGridView) findViewById(R.id.wholemarekt_grid);
        filter_whole = (LinearLayout) findViewById(R.id.filter_whole);
        reset = (TextView) findViewById(R.id.reset);
    }

    /**
     * Routes clicks to this activity's onClick override, and touches on the two price inputs to
     * onTouch.
     */
    private void bindListener() {
        isOnstoreLayout.setOnClickListener(this);
        flipCarLayout.setOnClickListener(this);
        mAppraisalLayout.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        reset.setOnClickListener(this);
        yes.setOnClickListener(this);
        priceBigLayout.setOnClickListener(this);
        priceLitterLayout.setOnClickListener(this);
        priceBig.setOnTouchListener(this);
        priceLitter.setOnTouchListener(this);
    }

    /**
     * Dispatches on the clicked view id; the popups are anchored on registerLayout only because a
     * window token is needed, since they are positioned by gravity.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.is_onstore_layout) {
            // After showing the picker, preselects the title whose code equals the current code;
            // the loop bound 3 is the length of both parallel arrays.
            mIsOnStorePicker.showAtLocation(registerLayout, Gravity.CENTER, 0, 0);
            for(int i = 0; i < 3; i++) {
                if (TextUtils.equals(mIsUpShelfCode, mIsUpShelfCodes[i])) {
                    mIsOnStorePicker.setSelected(mIsUpShelfTitle[i]);
                    break;
                }
            }
            mIsOnStorePicker.notifyDataSetChanged();
        } else if (view.getId() == R.id.flip_car_layout) {
            mFlipCarPicker.showAtLocation(registerLayout, Gravity.CENTER, 0, 0);

            for(int i = 0; i < 3; i++) {
                if (TextUtils.equals(mFlipCarCode, mFlipCarCodes[i])) {
                    mFlipCarPicker.setSelected(mFlipCarTitle[i]);
                    break;
                }
            }
            mFlipCarPicker.notifyDataSetChanged();
        } else if (view.getId() == R.id.appraisal_layout) {
            if (mAssessPicker != null) {
                // Passes the current mSearch.assess as the picker's current value; the picker
                // exists only when NO_APPRAISAL was false.
                mAssessPicker.showCarAppraiser(registerLayout, mSearch.assess);
            }
        } else if (view.getId() == R.id.register_layout) {
            // Hides the keyboard so it does not cover the bottom year popup.
            hideKeyBoad();
            if (mPopRegisterTime != null) {
                mPopRegisterTime.showAtLocation(registerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (view.getId() == R.id.reset) {
            // Reset clears every filter code and display name in mSearch, returns the labels and
            // grids to "不限" or the empty code, moves the color selection back to item 0, and then
            // recounts; carName and assessName get "不限" rather than the empty string.
            hideKeyBoad();
            priceBig.setText("");
            priceLitter.setText("");
            mSearch.priceInterval = "";
            mSearch.plateDateInterval = "";
            mSearch.mileInterval = "";
            mSearch.bodyModels = "";
            mSearch.emissionStandard = "";
            mSearch.carColor = "";
            mSearch.brand = "";
            mSearch.series = "";
            mSearch.model = "";
            mSearch.level = "";

            mSearch.plateTimeName = "";
            mSearch.brandName = "";
            mSearch.colorName = "";
            mSearch.emissionName = "";
            mSearch.mileName = "";
            mSearch.modelName = "";
            mSearch.priceName = "";
            mSearch.carName = "不限";
            mSearch.gearBoxName = "";
            mSearch.gearBox = "";
            mSearch.assess = "";
            mSearch.assessName = "不限";
            mSearch.assessResult = "";
            mSearch.isUpshelf = "";
            mSearch.tanGeCheState = "";
            mSearch.levelName = "";
            mSearch.wholesaleStatus = "";

            isOnstoreText.setText("不限");
            appraisalText.setText("不限");
            registerText.setText("不限");
            mFlipCarText.setText("不限");

            mPriceAdapter.setCurCode("");
            mMileAdapter.setCurCode("");
            mGearBoxAdapter.setCurCode("");
            mModelAdapter.setCurCode("");
            mEmissionAdapter.setCurCode("");
            mLevelAdapter.setCurCode("");
            mWholeAdapter.setCurCode("");

            priceLayoutSelected(false);
            // Undoes the old color selection: the white swatch gets back its grey border and stays
            // selected, any other swatch is deselected, and item 0 needs nothing here because it
            // is selected again below.
            if (mOldIndex == mWhiteIndex) {
                ((ArbitraryRoundCornerColorView)mOldView).setBorderColor(grey);
                mOldView.setSelected(true);
            } else if (mOldIndex != 0) {
                mOldView.setSelected(false);
            }
            ((LinearLayout)colorLayout.getChildAt(0)).getChildAt(0).setSelected(true);
            mOldIndex = 0;
            mOldView = ((LinearLayout)colorLayout.getChildAt(0)).getChildAt(0);
            colorText.setText("不限");
            getTotalCount();
        } else if (view.getId() == R.id.yes) {
            Intent intent = new Intent();
            // Typed prices reach mSearch only here, through setPriceInterval; they must be copied
            // in before the JSON is written, or they would be lost.
            setPriceInterval();
            Gson gsonInstance = SingleInstanceUtils.getGsonInstance();
            // Writes under the same key initData reads, so the next time this screen opens with
            // the same list type it restores this filter; the result intent carries no extras.
            CacheDataUtil.putMemoryData(getStoreKey(), gsonInstance.toJson(mSearch));

            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.price_big_layout) {
            // Tapping either price box switches to custom price mode, and "-1" is set as the
            // grid's current code instead of a dictionary code; onTouch and initCodes do the same.
            priceLayoutSelected(true);
            if (mPriceAdapter != null) {
                mPriceAdapter.setCurCode("-1");
            }
        } else if (view.getId() == R.id.price_litter_layout) {
            priceLayoutSelected(true);
            if (mPriceAdapter != null) {
                mPriceAdapter.setCurCode("-1");
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.price_big) {
            priceLayoutSelected(true);
            if (mPriceAdapter != null) {
                mPriceAdapter.setCurCode("-1");
            }
            showKeyboad(priceBig);
        } else if (view.getId() == R.id.price_litter) {
            priceLayoutSelected(true);
            if (mPriceAdapter != null) {
                mPriceAdapter.setCurCode("-1");
            }
            showKeyboad(priceLitter);
        }
        return false;
    }

    /**
     * Reads the intent extras and restores mSearch; with nothing cached, the default "{}" yields a
     * CarSearch whose fields keep their declared defaults.
     */
    private void initData(Intent intent) {
        mIsHideFilterWhole = intent.getBooleanExtra(EXTRA_TYPE_HIDE_FILTER_WHOLE,false);
        mSearchObjKey = intent.getStringExtra("list_type");
        mSearch = SingleInstanceUtils.getGsonInstance()
                .fromJson(CacheDataUtil.getMemoryData(getStoreKey(), "{}"), CarSearch.class);
        // The wholesale section is hidden for the list types "assess" and "follow", or when the
        // hide extra is set.
        if ((!TextUtils.isEmpty(mSearchObjKey) && ((TextUtils.equals(mSearchObjKey, "assess") || TextUtils.equals(mSearchObjKey, "follow"))))|| mIsHideFilterWhole) {
            filter_whole.setVisibility(View.GONE);
        } else {
            filter_whole.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives each list type its own cached filter; a null or empty list type falls back to the key
     * "quanguo", and reads and writes use this same method.
     */
    @NonNull
    private String getStoreKey() {
        String searchObjKey = mSearchObjKey;
        if (TextUtils.isEmpty(searchObjKey)) {
            searchObjKey = "quanguo";
        }
        return searchObjKey;
    }

    /**
     * Seeds the appraiser picker with one "不限" entry whose login name is empty, then hands it the
     * shop code and list type.
     */
    private void initAppraisal() {
        List<ShopStaff> shopStaffs = new ArrayList<>();
        ShopStaff shopStaff = new ShopStaff();
        shopStaff.setNickName("不限");
        shopStaff.setLoginName("");
        shopStaffs.add(shopStaff);

        mAssessPicker = new CustomerAssessPicker(this, shopStaffs);
        mAssessPicker.setOnItemPickListener(new PickerAdapter.OnItemClickListener() {
            @Override
            public void onClick(String name, int position) {
                mAssessPicker.dismiss();
                if (TextUtils.equals(mSearchObjKey, "assess")) {
                    // For the "assess" list type the filter stores the picker's assess id; for
                    // every other type it stores the login name at that position.
                    mSearch.assess = mAssessPicker.getAssessId(position);
                } else {
                    mSearch.assess = mAssessPicker.getLoginName(position);
                }
                mSearch.assessName = name;
                appraisalText.setText(name);
                getTotalCount();
            }
        });
        mAssessPicker.setShopCode(CreativePosters.getStore());
        mAssessPicker.setListType(mSearchObjKey);
    }

    /**
     * The picker position indexes the parallel arrays; for example, choosing "未上架" at position 2
     * stores code "0" both in the field and in mSearch.isUpshelf.
     */
    private void initIsUpShelf() {
        mIsOnStorePicker = new PickerWindow(this);
        mIsOnStorePicker.setTitle("是否上架");
        mIsOnStorePicker.setData(mIsUpShelfTitle);
        mIsOnStorePicker.setListener(new PickerAdapter.OnItemClickListener() {
            @Override
            public void onClick(String name, int position) {
                isOnstoreText.setText(name);
                mIsUpShelfCode = mIsUpShelfCodes[position];
                mSearch.isUpshelf = mIsUpShelfCode;
                getTotalCount();
                mIsOnStorePicker.dismiss();
            }
        });
    }

    /**
     * 填充上架信息
     */
    private void setIsUpShelfInfo() {
        // TextUtils.equals treats null and "" as different, so a null code restored from the cache
        // matches no entry and leaves the label as it was.
        for (int i = 0; i < mIsUpShelfCodes.length; i++) {
            if (TextUtils.equals(mIsUpShelfCode, mIsUpShelfCodes[i])) {
                isOnstoreText.setText(mIsUpShelfTitle[i]);
                break;
            }
        }
    }

    /**
     * Works like the shelf picker: the position maps through mFlipCarCodes, and the code goes to
     * mSearch.tanGeCheState before recounting.
     */
    private void initFlipCar() {
        mFlipCarPicker = new PickerWindow(this);
        mFlipCarPicker.setTitle("弹个车");
        mFlipCarPicker.setData(mFlipCarTitle);
        mFlipCarPicker.setListener(new PickerAdapter.OnItemClickListener() {
            @Override
            public void onClick(String name, int position) {
                mFlipCarText.setText(name);
                mFlipCarCode = mFlipCarCodes[position];
                mSearch.tanGeCheState = mFlipCarCode;
                getTotalCount();
                mFlipCarPicker.dismiss();
            }
        });
    }

    /**
     * 填充弹个车信息
     */
    private void setFlipCarInfo() {
        for (int i = 0; i < mFlipCarCodes.length; i++) {
            if (TextUtils.equals(mFlipCarCode, mFlipCarCodes[i])) {
                mFlipCarText.setText(mFlipCarTitle[i]);
                break;
            }
        }
    }
    /**
     * Pushes the restored mSearch into the UI; it must run after the adapters are filled and after
     * initPop has created the year pickers.
     */
    private void initCodes() {
        if (!TextUtils.isEmpty(mSearch.level)) {
            mLevelAdapter.setCurCode(mSearch.level);
        }
        if (!TextUtils.isEmpty(mSearch.priceInterval)) {
            // Price intervals come in three forms: "low-up", "high-down" and "low-high"; for
            // example, "10-up" puts 10 in the lower box and clears the upper one.
            String[] split = mSearch.priceInterval.split("-");
            if (TextUtils.equals("up", split[1])) {
                priceLitter.setText(split[0]);
                priceBig.setText("");
            } else if (TextUtils.equals("down", split[1])) {
                priceBig.setText(split[0]);
                priceLitter.setText("");
            } else {
                // Numeric bounds are cut to whole numbers, so "5.0-20.0" shows 5 and 20; if
                // parsing fails, the raw parts are shown as they are.
                try {
                    double one = Double.parseDouble(split[0]);
                    double two = Double.parseDouble(split[1]);

                    priceLitter.setText(String.valueOf((int)one));
                    priceBig.setText(String.valueOf((int)two));
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    priceLitter.setText(split[0]);
                    priceBig.setText(split[1]);
                }
            }
            // A restored interval always shows in custom mode, even if it came from a grid choice.
            if (mPriceAdapter != null) {
                mPriceAdapter.setCurCode("-1");
            }
            priceLayoutSelected(true);
        } else {
            if (mPriceAdapter != null) {
                mPriceAdapter.setCurCode("");
                priceLayoutSelected(false);
            }
        }
        if (!TextUtils.isEmpty(mSearch.assess)) {
            appraisalText.setText(mSearch.assessName);
        }
        // Builds the label with the year suffix; "2010-2015" shows "2010年-2015年", "-2015" shows
        // "不限-2015年", and "2010" with no dash shows "2010年-不限".
        if (!TextUtils.isEmpty(mSearch.plateDateInterval)) {
            String[] split = mSearch.plateDateInterval.split("-");
            if (split.length > 0) {
                String startYear = split[0];
                String endYear = "不限";
                if (TextUtils.isEmpty(startYear)) {
                    startYear = "不限";
                } else {
                    startYear += "年";
                }
                if (split.length > 1) {
                    endYear = split[1];
                    endYear += "年";
                }
                registerText.setText(String.format(Locale.CHINA, "%s-%s", startYear, endYear));
            }

        }
        if (!TextUtils.isEmpty(mSearch.mileInterval)) {
            mMileAdapter.setCurCode(mSearch.mileInterval);
        }
        if (!TextUtils.isEmpty(mSearch.bodyModels)) {
            mModelAdapter.setCurCode(mSearch.bodyModels);
        }
        if (!TextUtils.isEmpty(mSearch.emissionStandard)) {
            mEmissionAdapter.setCurCode(mSearch.emissionStandard);
        }
        if (!TextUtils.isEmpty(mSearch.gearBox)) {
            mGearBoxAdapter.setCurCode(mSearch.gearBox);
        }
        if (!TextUtils.isEmpty(mSearch.wholesaleStatus)) {
            mWholeAdapter.setCurCode(mSearch.wholesaleStatus);
        }

        // Moves both pickers to the saved years; for example, "2012年" is index 12 because the
        // labels start at 2000, and an end year missing from the string leaves the end picker
        // where it was.
        if (!TextUtils.isEmpty(mSearch.plateDateInterval)) {
            String[] split = mSearch.plateDateInterval.split("-");
            if (split.length > 0) {
                String startYear = split[0] + "年";
                int startIndex = getPlateIndex(startYear, mStartYears);
                mStartTimePicker.setValue(startIndex);
                if (split.length > 1) {
                    String endYear = split[1] + "年";
                    int endIndex = getPlateIndex(endYear, mEndYears);
                    mEndTimePicker.setValue(endIndex);
                }
            }
        }
    }

    /**
     * Linear search for the label; when it is not found the result is 10, the same index
     * initNumBerPicker starts at ("2010年").
     */
    private int getPlateIndex(String year, String[] searchResources) {
        for (int i = 0; i < searchResources.length; i++) {
            if (TextUtils.equals(year, searchResources[i])) {
                return i;
            }
        }
        return  10;
    }

    /**
     * For each dictionary type, builds a list with a leading "不限" item with an empty code, then
     * adds every dictionary entry in order and hands the list to the matching adapter. Colors also
     * carry their rgb from field01. It ends by building the swatches, restoring the saved choices
     * and running the first count.
     */
    private void loadCollectionsSearchCar() {
        List<DictModel> priceColumns = CreativePosters.getCarTypeDict(DictType.JIA_WEI);
        List<CarSortItem> pricesSort = new ArrayList<>(priceColumns.size());
        pricesSort.add(new CarSortItem("不限", ""));
        for (DictModel item : priceColumns) {
            pricesSort.add(new CarSortItem(item.getName(), item.getCode()));
        }
        mPriceAdapter.addAllSortItems(pricesSort);
        // Only the price grid is given an explicit empty current code here; initCodes may then
        // change it to "-1" or leave it.
        mPriceAdapter.setCurCode("");

        List<DictModel> mileColumns = CreativePosters.getCarTypeDict(DictType.MILEAGE);
        List<CarSortItem> milesSort = new ArrayList<>(mileColumns.size());
        milesSort.add(new CarSortItem("不限", ""));

        for (DictModel item : mileColumns) {
            milesSort.add(new CarSortItem(item.getName(), item.getCode()));
        }
        mMileAdapter.addAllSortItems(milesSort);

        List<DictModel> transmissionColumns = CreativePosters.getCarTypeDict(DictType.TRANSMISSION_TYPE);
        List<CarSortItem> gearBoxesSort = new ArrayList<>(transmissionColumns.size());
        gearBoxesSort.add(new CarSortItem("不限", ""));

        for (DictModel item : transmissionColumns) {
            gearBoxesSort.add(new CarSortItem(item.getName(), item.getCode()));
        }
        mGearBoxAdapter.addAllSortItems(gearBoxesSort);

        List<DictModel> bodyModelColumns = CreativePosters.getCarTypeDict(DictType.BODY_MODEL);
        List<CarSortItem> bodyModelsSort = new ArrayList<>(bodyModelColumns.size());
        bodyModelsSort.add(new CarSortItem("不限", ""));

        for (DictModel item : bodyModelColumns) {
            bodyModelsSort.add(new CarSortItem(item.getName(), item.getCode()));
        }
        mModelAdapter.addAllSortItems(bodyModelsSort);

        List<DictModel> emissionStandardColumns = CreativePosters.getCarTypeDict(DictType.EMISSION_STANDARD_NEW);
        List<CarSortItem> emissionStandardsSort = new ArrayList<>(emissionStandardColumns.size());
        emissionStandardsSort.add(new CarSortItem("不限", ""));

        for (DictModel item : emissionStandardColumns) {
            emissionStandardsSort.add(new CarSortItem(item.getName(), item.getCode()));
        }
        mEmissionAdapter.addAllSortItems(emissionStandardsSort);

        List<DictModel> colorStandardColumns = CreativePosters.getCarTypeDict(DictType.CAR_COLOR);
        // The capacity counts the extra "不限" entry; for the other lists the capacity is only a
        // hint.
        List<CarSortItem> colorStandardsSort = new ArrayList<>(colorStandardColumns.size() + 1);
        colorStandardsSort.add(new CarSortItem("不限", ""));

        for (DictModel item : colorStandardColumns) {
            CarSortItem carSortItem = new CarSortItem(item.getName(), item.getCode());
            carSortItem.setRgb(item.getField01());
            colorStandardsSort.add(carSortItem);
        }
        initColorItem(colorStandardsSort);

        initCodes();
        getTotalCount();
    }

    
    /**
     * Every filter change ends here, so the button count follows the current mSearch.
     */
    private void getTotalCount() {
        queryTotalNumSearch();
    }
    
    /**
     * Shows the count as "确定(n)"; priceLayoutSelected(true) replaces it with plain "确定" because
     * typed prices are not yet in mSearch.
     */
    private void refreshYesBtnState(int totalCount) {
        yes.setText(String.format(Locale.CHINA, "确定(%d)", totalCount));
    }
    /**
     * Sends every mSearch field as a query parameter, so any field changed elsewhere is picked up
     * on the next count; only totalNumber of the reply is used.
     */
    private void queryTotalNumSearch() {
        mUsedCarChoiceApi.searchCar(mSearch.quanguoSearch, mSearch.key, mSearch.store, mSearch.status, mSearch.brand, mSearch.series,
                mSearch.model, mSearch.province, mSearch.city, mSearch.sort, mSearch.userCarStatus,
                mSearch.plateDateInterval, mSearch.priceInterval, mSearch.mileInterval, mSearch.bodyModels,
                mSearch.emissionStandard, mSearch.carColor, mSearch.sellType, mSearch.createDateStart,
                mSearch.createDateEnd, mSearch.gearBox, mSearch.assess, mSearch.assessResult, mSearch.purchaseType,
                mSearch.purchaseAuditStatus, mSearch.isUpshelf, mSearch.isCertif, mSearch.isWarrantyPurchase,
                mSearch.tanGeCheState, mSearch.tab, mSearch.level, mSearch.wholesaleStatus,1, 1)
                .compose(new ResponseTransformer<>())
                .subscribe(new ResponseObserver<Response<StandRespS<UsedCarListDTO>>>() {
                    @Override
                    public void onNext(Response<StandRespS<UsedCarListDTO>> response) {
                        super.onNext(response);
                        // If the reply has no data, the button keeps its previous text.
                        UsedCarListDTO data = response.body().getData();
                        if (data != null) {
                            refreshYesBtnState(data.totalNumber);
                        }
                    }
                });
    }

    /**
     * Returns one label per year from 2000 through the current year, inclusive, so the array has
     * (year − 2000 + 1) entries.
     */
    private String[] getTimes() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        List<String> times = new ArrayList<>();
        for (int i = 2000; i <= year; i++) {
            times.add(i + "年");
        }
        return times.toArray(new String[0]);

    }

    /**
     * Builds the bottom popup with separate start and end year pickers over independent copies of
     * the year labels; their listeners keep start no later than end, and confirm writes the
     * interval into mSearch.
     */
    private void initPop() {
        mStartYears = getTimes();
        mEndYears = getTimes();
        View view = LayoutInflater.from(this).inflate(R.layout.creative_poster_popview_car_register_year, null);
        mStartTimePicker = (NumberPicker) view.findViewById(R.id.start_year);
        mEndTimePicker = (NumberPicker) view.findViewById(R.id.end_year);
        TextView confirm = (TextView) view.findViewById(R.id.yes);
        TextView plate = (TextView) view.findViewById(R.id.plate);
        initNumBerPicker(mStartTimePicker, mStartYears);
        initNumBerPicker(mEndTimePicker, mEndYears);

        mStartTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Moving the start past the end pulls the end forward to the same index, and the
                // end listener below does the reverse, so start index ≤ end index holds during
                // scrolling.
                if (newVal > mEndTimePicker.getValue()) {
                    mEndTimePicker.setValue(newVal);
                }
            }
        });

        mEndTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal < mStartTimePicker.getValue()) {
                    mStartTimePicker.setValue(newVal);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the order again on numeric years taken from the labels without the "年"
                // suffix, and shows a toast instead of saving when start is later than end.
                if (Integer.parseInt(getPickerValue(mStartTimePicker))
                        > Integer.parseInt(getPickerValue(mEndTimePicker))) {
                    FCToast.toast(CreativePosters.getContext(),"起始时间不能大于结束时间", Toast.LENGTH_SHORT, 0);
                } else {
                    registerText.setText(String.format(Locale.CHINA, "%s-%s",
                            mStartTimePicker.getDisplayedValues()[mStartTimePicker.getValue()],
                            mEndTimePicker.getDisplayedValues()[mEndTimePicker.getValue()]));
                    // For example, 2012年 and 2018年 give the interval "2012-2018" and the name
                    // "2012-2018  ", using the same two-space suffix as the other display names.
                    mSearch.plateDateInterval = getPickerValue(mStartTimePicker) + "-" + getPickerValue(mEndTimePicker);
                    mSearch.plateTimeName = mSearch.plateDateInterval + "  ";
                    mPopRegisterTime.dismiss();
                    getTotalCount();
                }
            }
        });
        // Closes the popup without changing mSearch or the label.
        plate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopRegisterTime.dismiss();
            }
        });
        // The popup is focusable, and a background drawable is set together with outside-touchable
        // so that a tap outside closes it.
        mPopRegisterTime = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopRegisterTime.setTouchable(true);
        mPopRegisterTime.setOutsideTouchable(true);
        mPopRegisterTime.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Strips the suffix from the shown label; for example, "2015年" becomes "2015".
     */
    @NonNull
    private String getPickerValue(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()].replace("年", "");
    }

    /**
     * The value range 0 to length−1 indexes the label array, and the start value 10 is "2010年",
     * because the labels begin at 2000.
     */
    private void initNumBerPicker(NumberPicker numBerPicker, String[] stringArray) {
        numBerPicker.setDisplayedValues(stringArray);
        numBerPicker.setMinValue(0);
        numBerPicker.setMaxValue(stringArray.length - 1);
        numBerPicker.setValue(10);
        numBerPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//设置不可编辑
    }

    /**
     * Handles only CHOOSE_BRAND with RESULT_OK: the chosen brand, series and model are written
     * into mSearch, and the count is refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_BRAND:
                    SelectEvent select = data.getExtras().getParcelable("car_type");
                    Brand brand = select.getBrand();
                    Brand series = select.getSeries();
                    Brand model = select.getModel();
                    mSearch.carName = makeCarInfo(brand, series, model);
                    getTotalCount();
                    break;
            }
        }
    }

    /**
     * Keeps the most specific level that has a code, clears the levels below it, and returns its
     * name; for example, a brand and series with no model code store both codes, an empty model
     * and the series name plus two spaces.
     */
    private String makeCarInfo(Brand brand, Brand series, Brand model) {
        if (brand == null || TextUtils.isEmpty(brand.getCode())) {
            mSearch.brand = "";
            mSearch.series = "";
            mSearch.model = "";
            mSearch.brandName = "";

            return "不限";
        }
        if (series == null || TextUtils.isEmpty(series.getCode())) {
            mSearch.brand = brand.getCode();
            mSearch.series = "";
            mSearch.model = "";
            mSearch.brandName = brand.getName() + "  ";
            return brand.getName();
        }
        if ((model == null || TextUtils.isEmpty(model.getCode()))) {
            mSearch.brand = brand.getCode();
            mSearch.series = series.getCode();
            mSearch.model = "";
            mSearch.brandName = series.getName() + "  ";
            return series.getName();
        }
        mSearch.brand = brand.getCode();
        mSearch.series = series.getCode();
        mSearch.model = model.getCode();
        mSearch.brandName = model.getName() + "  ";
        return model.getName();
    }
    /**
     * Item 0 becomes a 74×32 dp text chip with 5 dp margins, and every other item becomes a
     * rounded color swatch; the selection is kept in mOldView and mOldIndex.
     */
    private void initColorItem(List<CarSortItem> items) {
        if (items == null) {
            return;
        }
        for (int i=0; i<items.size(); i++) {
            final int position = i;
            if (position == 0) {
                View view = LayoutInflater.from(this).inflate(R.layout.creative_poster_item_choice_grid,null);
                final TextView tv = (TextView) view.findViewById(R.id.item_text);
                tv.setText(items.get(position).getName());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)FCBaseDisplayUtils.dp2Px(this, 74),
                        (int)FCBaseDisplayUtils.dp2Px(this, 32));
                params.setMargins((int)FCBaseDisplayUtils.dp2Px(this, 5),(int)FCBaseDisplayUtils.dp2Px(this, 5),
                        (int)FCBaseDisplayUtils.dp2Px(this, 5),(int)FCBaseDisplayUtils.dp2Px(this, 5));
                tv.setLayoutParams(params);
                // With no saved color, the "不限" chip starts selected in orange text and becomes
                // the current selection.
                if (TextUtils.isEmpty(mSearch.carColor)) {
                    tv.setSelected(true);
                    tv.setTextColor(getResources().getColor(R.color.base_fc_c1));
                    mOldView = tv;
                    mOldIndex = position;
                    mSearch.colorName = "";
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing "不限" stores item 0's empty code; the view and label update only
                        // when there was a previous selection, while the count is always
                        // refreshed.
                        mCurIndex = position;
                        mSearch.carColor = items.get(mCurIndex).getCode();
                        if (mOldView != null) {
                            mOldView.setSelected(false);
                            if (mOldIndex == mWhiteIndex) {
                                ((ArbitraryRoundCornerColorView)mOldView).setBorderColor(grey);
                                mOldView.setSelected(true);
                            }
                            v.setSelected(true);
                            ((TextView)v).setTextColor(getResources().getColor(R.color.base_fc_c1));
                            changeSelectedColorDatas(items, v);
                            mSearch.colorName = "";
                        }
                        getTotalCount();
                    }
                });
                colorLayout.addView(view);
                } else {
                View view = LayoutInflater.from(this).inflate(R.layout.creative_poster_item_car_choice_color,null);
                final ArbitraryRoundCornerColorView img = (ArbitraryRoundCornerColorView) view.findViewById(R.id.color_img);
                img.setCornerRadius(new float[]{
                        FCBaseDisplayUtils.dp2Px(this, 3),
                        FCBaseDisplayUtils.dp2Px(this, 3),
                        FCBaseDisplayUtils.dp2Px(this, 3),
                        FCBaseDisplayUtils.dp2Px(this, 3)
                });
                // An empty rgb or the literal "null" gives a black fill; only the exact string
                // "#ffffff" counts as white and gets a grey border with the selected state.
                String rgb = items.get(position).getRgb();
                try {
                    if (!TextUtils.isEmpty(rgb) && !TextUtils.equals("null", rgb)) {
                        if (TextUtils.equals("#ffffff", rgb)) {
                            img.setColor(Color.parseColor(rgb));
                            img.setBorderColor(grey);
                            img.setSelected(true);
                            mWhiteIndex = position;
                        } else {
                            img.setSelected(false);
                            img.setColor(Color.parseColor(rgb));
                        }
                    } else {
                        img.setColor(Color.parseColor("#000000"));
                    }
                    // The swatch whose code equals the saved carColor gets an orange border and
                    // becomes the current selection.
                    if (TextUtils.equals(mSearch.carColor, items.get(position).getCode())) {
                        img.setBorderColor(orange);
                        img.setSelected(true);
                        mOldIndex = position;
                        mOldView = img;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurIndex = position;
                        mSearch.carColor = items.get(mCurIndex).getCode();
                        // Undoes the previous selection: the white swatch returns to its grey
                        // border and stays selected, and the "不限" chip loses its orange text.
                        if (mOldView != null) {
                            mOldView.setSelected(false);
                            if (mOldIndex == mWhiteIndex) {
                                ((ArbitraryRoundCornerColorView)mOldView).setBorderColor(grey);
                                mOldView.setSelected(true);
                            }
                            if (mOldIndex == 0) {
                                mOldView.setSelected(false);
                                ((TextView)mOldView).setTextColor(black);
                            }
                        }
                        v.setSelected(true);

                        ((ArbitraryRoundCornerColorView)v).setBorderColor(orange);
                        changeSelectedColorDatas(items, v);
                        // A swatch stores its own name as colorName, while the "不限" chip stores an
                        // empty name.
                        mSearch.colorName = items.get(mCurIndex).getName();
                        getTotalCount();
                    }
                });
                colorLayout.addView(view);
            }

        }
    }

    /**
     * Expects mCurIndex to be set already: it makes the clicked view the new old selection and
     * shows that item's name as the color label.
     */
    private void changeSelectedColorDatas(List<CarSortItem> iconTypesSort, View v) {
        mOldView = v;
        mOldIndex = mCurIndex;
        colorText.setText(iconTypesSort.get(mCurIndex).getName());
    }

    /**
     * Grid choices arrive only while registered, and unregistration happens in onStop, so events
     * sent while the screen is stopped are not received.
     */
    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
        if (mAssessPicker != null) {
            mAssessPicker.attachWindow();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Mirrors onStart, so registration and the picker's window attachment stay paired.
        EventBus.getDefault().unregister(this);
        if (mAssessPicker != null) {
            mAssessPicker.detachFromWindow();
        }
        super.onStop();
    }

    /**
     * Dispatches on the ChoiceType ordinal; each branch copies the code into mSearch, sets the
     * display name to the item name plus two spaces (or empty for the empty code) and recounts.
     * The wholesale branch sets no name, and unknown types only recount.
     */
    @SuppressWarnings("unused")
    public void onEvent(CarStatusAndSelectEvent event) {
        hideKeyBoad();
        if (event.mType.ordinal() == GridAdapter.ChoiceType.price.ordinal()) {
            mSearch.priceInterval = event.mCode;
            if (TextUtils.isEmpty(event.mCode)) {
                priceBig.setText("");
                priceLitter.setText("");
                mSearch.priceName = "";
            } else {
                // Parses the same three interval forms as initCodes but shows the parts as they
                // are; for example, "10-20" puts 10 below and 20 above, and the code leaves custom
                // mode afterwards.
                String[] split = event.mCode.split("-");
                if (TextUtils.equals("up", split[1])) {
                    priceLitter.setText(split[0]);
                    priceBig.setText("");
                } else if (TextUtils.equals("down", split[1])) {
                    priceBig.setText(split[0]);
                    priceLitter.setText("");
                } else {
                    priceLitter.setText(split[0]);
                    priceBig.setText(split[1]);
                }
                mSearch.priceName = event.mName + "  ";
            }
            priceLayoutSelected(false);
            getTotalCount();
        } else if (event.mType.ordinal() == GridAdapter.ChoiceType.mile.ordinal()) {
            mSearch.mileInterval = event.mCode;
            if (!TextUtils.isEmpty(event.mCode)) {
                mSearch.mileName = event.mName + "  ";
            } else {
                mSearch.mileName = "";
            }
            getTotalCount();
        } else if (event.mType.ordinal() == GridAdapter.ChoiceType.model.ordinal()) {
            mSearch.bodyModels = event.mCode;
            if (!TextUtils.isEmpty(event.mCode)) {
                mSearch.modelName = event.mName + "  ";
            } else {
                mSearch.modelName = "";
            }
            getTotalCount();
        } else if (event.mType.ordinal() == GridAdapter.ChoiceType.emission.ordinal()) {
            mSearch.emissionStandard = event.mCode;
            if (!TextUtils.isEmpty(event.mCode)) {
                mSearch.emissionName = event.mName + "  ";
            } else {
                mSearch.emissionName = "";
            }
            getTotalCount();
        } else if (event.mType.ordinal() == GridAdapter.ChoiceType.gearBox.ordinal()) {
            mSearch.gearBox = event.mCode;
            if (!TextUtils.isEmpty(event.mCode)) {
                mSearch.gearBoxName = event.mName + "  ";
            } else {
                mSearch.gearBoxName = "";
            }
            getTotalCount();
        } else if (event.mType.ordinal() == GridAdapter.ChoiceType.level.ordinal()) {
            mSearch.level = event.mCode;
            if(!TextUtils.isEmpty(event.mCode)) {
                mSearch.levelName = event.mName + "  ";
            } else {
                mSearch.levelName = "";
            }
            getTotalCount();
        } else if (event.mType.ordinal() == GridAdapter.ChoiceType.wholesale_status.ordinal()) {
            mSearch.wholesaleStatus = event.mCode;
            getTotalCount();
        } else {
            getTotalCount();
        }
    }

    /**
     * Marks both price boxes as selected or not; entering custom mode also drops the count from
     * the button text.
     */
    private void priceLayoutSelected(boolean isClick) {
        priceBigLayout.setSelected(isClick);
        priceLitterLayout.setSelected(isClick);
        if (isClick) {
            yes.setText("确定");
        }
    }

    /**
     * SHOW_FORCED opens the keyboard even when the system would not have shown it on its own.
     */
    private void showKeyboad(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService
                (Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard for both price inputs, since either one may hold focus.
     */
    private void hideKeyBoad() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(priceBig.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(priceLitter.getWindowToken(), 0);
    }

    /**
     * Only the lower bound gives "x-up", only the upper gives "y-down", and both give "min-max";
     * for example, lower 30 and upper 10 give "10-30" and the name "10-30万 ". When both boxes are
     * empty, the interval set by the grid is kept.
     */
    private void setPriceInterval() {
        if (TextUtils.isEmpty(priceBig.getText().toString())&& !TextUtils.isEmpty(priceLitter.getText().toString())) {
            mSearch.priceInterval = priceLitter.getText().toString() + "-up";
            mSearch.priceName = priceLitter.getText().toString() + "万以上 " ;
        }else if (TextUtils.isEmpty(priceLitter.getText().toString())&& !TextUtils.isEmpty(priceBig.getText().toString())) {
            mSearch.priceInterval = priceBig.getText().toString()+ "-down";
            mSearch.priceName = priceBig.getText().toString() + "万以下 ";
        } else if (!TextUtils.isEmpty(priceLitter.getText().toString()) && !TextUtils.isEmpty(priceBig.getText().toString())) {
            try {
                int one = Integer.parseInt(priceLitter.getText().toString());
                int two = Integer.parseInt(priceBig.getText().toString());
                int min = Math.min(one, two);
                int max = Math.max(one, two);
                mSearch.priceInterval = min + "-" + max;
            } catch (Exception e) {
                // Non-integer text such as "5.5" cannot be ordered numerically, so the raw
                // lower-upper text is stored.
                mSearch.priceInterval = priceLitter.getText().toString() + "-" + priceBig.getText().toString();
            }
            mSearch.priceName = mSearch.priceInterval + "万 " ;
        }
    }

    /**
     * Looks up the store id in the cache, falling back to CreativePosters.getStore(); the flip-car
     * row is shown only when the reply has a non-zero secLease, and a null reply or a failure
     * hides it.
     */
    public void getIsConsignmentShop() {
        mFlipCarApi.getIsConsignmentShop(CacheDataUtil.getCacheData("store_id", CreativePosters.getStore()))
                .enqueue(new StandSCallback<LeasingReplaceState>() {
            @Override
            protected void onSuccess(LeasingReplaceState data) {
                if (data == null || data.getSecLease() == 0) {
                    flipCarLayout.setVisibility(View.GONE);
                    flipCarLine.setVisibility(View.GONE);
                } else {
                    flipCarLayout.setVisibility(View.VISIBLE);
                    flipCarLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(ResponseError error) {
                flipCarLayout.setVisibility(View.GONE);
                flipCarLine.setVisibility(View.GONE);
            }
        });
    }
}
