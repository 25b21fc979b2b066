/*
 * Shows a selectable list of body colors, interior colors or stock statuses fetched by
 * ColorStatusPresenter, with an optional note field of up to 15 characters. The
 * "activity_enter_type" extra chooses the layout, title, data code and which note rules apply. The
 * presenter reports back through the IColorStatus callbacks, and onSuccess fills the adapter and
 * preselects the caller's code. A submit comes from the title button or a ColorStatusSubmitEvent
 * on EventBus. The two RN types return their result through Router.invokeCallback, and all other
 * types return it with setResult.
 */
package com.lanvitor.fengche.lib.base.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.fengche.lib.base.FCBaseActivity;
import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.adapter.ColorStatusAdapter;
import com.lanvitor.fengche.lib.base.event.ColorStatusSubmitEvent;
import com.lanvitor.fengche.lib.base.event.ShowColorInputEvent;
import com.lanvitor.fengche.lib.base.interfaces.IColorStatus;
import com.lanvitor.fengche.lib.base.model.CarColorUserStatus;
import com.lanvitor.fengche.lib.base.presenter.ColorStatusPresenter;
import com.lanvitor.fengche.lib.base.retrofit.StandRespS;
import com.lanvitor.fengche.lib.base.widget.EmptyLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class ColorStatusActivity extends FCBaseActivity implements IColorStatus {

    /**
     * Name of the int extra that submitRnResult reads to route the Router callback; it defaults to
     * 0.
     */
    public static final String KEY_REQUEST_CODE = "request_code";
    public static final String ENTER_TYPE_COLOR = "ENTER_TYPE_COLOR";
    public static final String ENTER_TYPE_INTERIOR_COLOR = "ENTER_TYPE_INTERIOR_COLOR";
    public static final String ENTER_TYPE_USER_DEFINE_STATUS = "ENTER_TYPE_USER_DEFINE_STATUS";
    public static final String ENTER_TYPE_PRICE_COLOR = "ENTER_TYPE_PRICE_COLOR";
    public static final String ENTER_TYPE_RN_COLOR = "ENTER_TYPE_RN_COLOR";
    public static final String ENTER_TYPE_RN_INTERIOR_COLOR = "ENTER_TYPE_RN_INTERIOR_COLOR";

    private LinearLayout contentLayout;
    private EmptyLayout emptyLayout;
    private FrameLayout noteLayout;
    private EditText noteInput;
    private TextView countView;
    private RecyclerView recyclerView;

    private ColorStatusAdapter adapter;
    private ColorStatusPresenter presenter;

    /**
     * Used only in the counter text; it stays 0 until showStatusInput or showColorInput sets it to
     * 15, and the hard cut in onTextChanged uses the literal 15.
     */
    private int maxLength;
    private int requestCode;
    private String enterType;
    /**
     * Code passed in by the caller; it is preselected after the list loads.
     */
    private String dictCode;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNormalTitle("确定");
        // setupList switches on this value, so a caller must supply it.
        enterType = getIntent().getStringExtra("activity_enter_type");

        // Both layouts must contain every view id that initViews looks up.
        if (TextUtils.equals(enterType, ENTER_TYPE_PRICE_COLOR)) {
            setContentView(R.layout.baselib_activity_price_color_select);
        } else {
            setContentView(R.layout.baselib_activity_color_status_select);
        }

        dictCode = getIntent().getStringExtra("dict_code");

        initViews();
        setupList();
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.base_ll_color_status_select);
        emptyLayout = (EmptyLayout) findViewById(R.id.base_empty_layout);
        noteLayout = (FrameLayout) findViewById(R.id.base_fl_note);
        noteInput = (EditText) findViewById(R.id.base_et_note);
        countView = (TextView) findViewById(R.id.base_tv_count);
        recyclerView = (RecyclerView) findViewById(R.id.base_rv_color_status);

        noteInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

            }

            // Text over 15 characters is cut to 15 with setText, which fires this callback again
            // with length 15 and updates the counter then; pasting 18 characters ends with
            // "15/15".
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int len = 0;
                    if (!TextUtils.isEmpty(s)) {
                        len = s.length();
                    }
                    if (len > 15) {
                        String str = s.toString().substring(0, 15);
                        noteInput.setText(str);
                    } else {
                        countView.setText(len + "/" + maxLength);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupList() {
        String dataCode = "";
        // Price colors share the body-color data code, and any type not listed loads with an empty
        // data code and keeps the note area as the layout defines it.
        switch (enterType) {
            case ENTER_TYPE_COLOR:
            case ENTER_TYPE_RN_COLOR:
            case ENTER_TYPE_PRICE_COLOR:
                mTitle.setText("车身颜色");
                dataCode = "carColor";
                noteLayout.setVisibility(View.GONE);
                break;
            case ENTER_TYPE_INTERIOR_COLOR:
            case ENTER_TYPE_RN_INTERIOR_COLOR:
                mTitle.setText("内饰颜色");
                dataCode = "interior-color";
                noteLayout.setVisibility(View.GONE);
                break;
            case ENTER_TYPE_USER_DEFINE_STATUS:
                mTitle.setText("库存状态");
                dataCode = "user_car_status";
                break;
            default:
                break;
        }

        adapter = new ColorStatusAdapter(this, enterType);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        final StickyRecyclerHeadersDecoration headers = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headers);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                headers.invalidateHeaders();
            }
        });
        adapter.setCanCancel(false);

        presenter = new ColorStatusPresenter(this);
        // Results come back through onSuccess or the show and hide callbacks.
        presenter.loadDatas(dataCode);
    }

    public void onEvent(ShowColorInputEvent event) {
        showColorInput();
    }

    public void onEvent(ColorStatusSubmitEvent event) {
        dispatchSubmit();
    }

    @Override public void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The title button and ColorStatusSubmitEvent both end up in dispatchSubmit.
     */
    @Override public void submit() {
        super.submit();
        dispatchSubmit();
    }

    private void dispatchSubmit() { // RN提交数据与原生不同，需分开处理
        if (TextUtils.equals(enterType, ENTER_TYPE_RN_COLOR) || TextUtils.equals(enterType,
            ENTER_TYPE_RN_INTERIOR_COLOR)) {
            submitRnResult();
        } else {
            submitData();
        }
    }

    public void submitData() {
        // The intent only carries result extras for setResult, so its target component is not used
        // to start anything.
        Intent intent = new Intent(this, ColorStatusActivity.class);
        intent.putExtra("dict_code", adapter.getSelectedCode());
        // Every "颜色" in the selected name is removed, e.g. "金属颜色" becomes "金属".
        intent.putExtra("dict_name", adapter.getSelectedName().replace("颜色", ""));
        // The note is always sent for stock status; for colors it is sent only for the one code
        // named below; the price-color type puts no note extra at all.
        if (TextUtils.equals(enterType, ENTER_TYPE_USER_DEFINE_STATUS)) {
            intent.putExtra("user_input_text", noteInput.getText().toString()
                .trim());
        } else if (TextUtils.equals(enterType, ENTER_TYPE_COLOR)) {
            if (TextUtils.equals(adapter.getSelectedCode(), "16")) {
                intent.putExtra("user_input_text", noteInput.getText()
                    .toString()
                    .trim());
            } else {
                intent.putExtra("user_input_text", ""); // 防止有默数据回显
            }
        } else if (TextUtils.equals(enterType, ENTER_TYPE_INTERIOR_COLOR)) {
            if (TextUtils.equals(adapter.getSelectedCode(), "6")) {
                intent.putExtra("user_input_text", noteInput.getText()
                    .toString()
                    .trim());
            } else {
                intent.putExtra("user_input_text", "");
            }
        }
        setResult(RESULT_OK, intent);
        hideKeyboard();
        finish();
    }

    private void submitRnResult() {
        // Read at submit time; Router matches this code to the caller's pending callback.
        requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", adapter.getSelectedCode());
        params.put("name", adapter.getSelectedName().replace("颜色", ""));

        if (TextUtils.equals(enterType, ENTER_TYPE_RN_COLOR)) {
            params.put("customName", TextUtils.equals(adapter.getSelectedCode(),
                "16") ? noteInput.getText().toString().trim() : "");
        } else if (TextUtils.equals(enterType, ENTER_TYPE_RN_INTERIOR_COLOR)) {
            params.put("customName", TextUtils.equals(adapter.getSelectedCode(),
                "6") ? noteInput.getText().toString().trim() : "");
        }

        // The RN path returns data only through this callback and sets no activity result.
        Router.invokeCallback(requestCode, params);

        finish();
    }

    private void showKeyboard() {
        // The field is focused first because showSoftInput acts on the focused view.
        noteInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(noteInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        // The keyboard is hidden only when some view holds focus, since its window token is
        // needed.
        View view = ColorStatusActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each of these state callbacks toggles the list area opposite to the empty layout, so only
     * one of the two is visible at a time.
     */
    @Override public void showLoading() {
        emptyLayout.showLoading();
        contentLayout.setVisibility(View.GONE);
    }

    @Override public void hideEmpty() {
        emptyLayout.hide();
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override public void showError() {
        emptyLayout.showError();
        contentLayout.setVisibility(View.GONE);
    }

    @Override public void showEmpty() {
        emptyLayout.showEmpty();
        contentLayout.setVisibility(View.GONE);
    }

    @Override public void showStatusInput() { // 显示库存状态
        noteLayout.setVisibility(View.VISIBLE);
        // Prefills the note from the caller's extra; setText runs the watcher, and the counter is
        // then set from the original length.
        String text = getIntent().getStringExtra("user_input_text");
        int length = text != null ? text.length() : 0;
        maxLength = 15;
        noteInput.setHint("状态说明");
        noteInput.setText(text);
        countView.setText(length + "/" + maxLength);
    }

    @Override public void hideInput() {
        noteLayout.setVisibility(View.GONE);
    }

    @Override public void showColorInput() {
        maxLength = 15;
        noteInput.setHint("请输入颜色");
        noteLayout.setVisibility(View.VISIBLE);
        // Same prefill as showStatusInput, but it also opens the keyboard for typing a color.
        String text = getIntent().getStringExtra("user_input_text");
        int length = text != null ? text.length() : 0;
        noteInput.setText(text);
        countView.setText(length + "/" + maxLength);
        showKeyboard();
    }

    @Override
    public void onSuccess(Response<StandRespS<List<CarColorUserStatus>>> response) {
        // A null or empty list shows the empty layout and leaves the adapter untouched.
        if (response.body().getData() == null || response.body().getData().size() == 0) {
            emptyLayout.showEmpty();
            contentLayout.setVisibility(View.GONE);
            return;
        }

        emptyLayout.hide();
        contentLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.equals(enterType, ENTER_TYPE_PRICE_COLOR)) {
            adapter.addAll(response.body().getData());
        } else {
            // The price-color type puts a "不限颜色" row with an empty code ahead of the fetched rows.
            List<CarColorUserStatus> statusList = new ArrayList<>();
            CarColorUserStatus first = new CarColorUserStatus();
            first.setCode("");
            first.setName("不限颜色");
            statusList.add(first);
            statusList.addAll(response.body().getData());
            adapter.addAll(statusList);
        }
        // Selection is applied after the rows are added, so the caller's code can be matched
        // against them.
        adapter.setSelectedCode(dictCode);
    }
}
