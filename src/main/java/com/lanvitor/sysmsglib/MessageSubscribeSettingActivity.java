/*
 * Shows the subscription settings with one of two adapters, chosen in onCreate from an intent
 * extra. Every onResume reloads the settings from the sysmsg settings service, asking for the
 * current user id and the host app name. The callback feeds whichever adapter was created. A
 * missing body or missing data, or a network failure, shows a retry toast and leaves the list as
 * it was. The title, the level mode and the switch color travel as intent extras under private
 * keys.
 */
package com.lanvitor.sysmsglib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lanvitor.android.jarvis.webview.navigation.util.StatusBarUtil;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.ToastUtil;
import com.lanvitor.sysmsglib.adapter.OneLevelSettingAdapter;
import com.lanvitor.sysmsglib.adapter.SettingAdapter;
import com.lanvitor.sysmsglib.entity.SubscribeSettingsEntity;
import com.lanvitor.sysmsglib.network.ServiceAccessor;
import com.lanvitor.sysmsglib.ui.TopBarView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

/**
 * The user's message subscriptions, a switch each: under the notification permission row, one switch a type
 * (SettingAdapter), or every sub-type's switch under its type's title (OneLevelSettingAdapter, route
 * SWPMsgSetting's onlyOneLevel). They are read from the server each time the page shows.
 */
public class MessageSubscribeSettingActivity extends FragmentActivity {
    /**
     * These extra keys are used only by open and onCreate.
     */
    private static final String KEY_TITLE = "__title__";
    private static final String KEY_ONLY_ONE_LEVEL = "__only_one_level__";
    private static final String KEY_SWITCH_COLOR = "__switch_color__";

    private SettingAdapter settingAdapter;
    private OneLevelSettingAdapter oneLevelAdapter;

    /**
     * @param title null keeps the default title
     */
    public static void open(Context context, String title) {
        open(context, title, false, null);
    }

    /**
     * Package-private, so only code in this package can ask for the one-level list or a switch
     * color; the public open always gives the two-level list with no color.
     */
    static void open(Context context, String title, boolean onlyOneLevel, String switchColor) {
        Intent intent = new Intent(context, MessageSubscribeSettingActivity.class).putExtra(KEY_TITLE, title)
                .putExtra(KEY_ONLY_ONE_LEVEL, onlyOneLevel).putExtra(KEY_SWITCH_COLOR, switchColor);
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgsdk_activity_subscribe_setting);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.msgsdk_bg_normal), true);

        TopBarView topBarView = (TopBarView) findViewById(R.id.topBarView);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // Both a null and an empty title fall back to the built-in default title.
        topBarView.setTitleText(TextUtils.isEmpty(title) ? "消息设置" : title);
        topBarView.setOnTopBarButtonClickListener(new TopBarView.TopBarButtonClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        RecyclerView list = (RecyclerView) findViewById(R.id.rv_settings);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Exactly one of the two adapter fields is set, and the response callback tells the mode
        // by which one is non-null.
        if (getIntent().getBooleanExtra(KEY_ONLY_ONE_LEVEL, false)) {
            oneLevelAdapter = new OneLevelSettingAdapter(this, getIntent().getStringExtra(KEY_SWITCH_COLOR));
            list.setAdapter(oneLevelAdapter);
        } else {
            settingAdapter = new SettingAdapter(this);
            list.setAdapter(settingAdapter);
        }
    }

    /**
     * Also on coming back from the system's notification page: the permission row follows it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The user id and app name are read from Sdk on every resume, not once at creation.
        ServiceAccessor.getSettingsService().getMessageSubscribeSettings(Sdk.getLazyPattern().getAccountInfo().getUserId(),
                Sdk.getHostInfo().getAppName()).enqueue(new Callback<StdResponse<SubscribeSettingsEntity>>() {
            @Override
            public void onResponse(Call<StdResponse<SubscribeSettingsEntity>> call,
                                   Response<StdResponse<SubscribeSettingsEntity>> response) {
                // A response that arrives after finish is dropped, so a closing page gets no toast
                // and no list update.
                if (isFinishing()) {
                    return;
                }
                StdResponse<SubscribeSettingsEntity> body = response.body();
                // A null body, as Retrofit gives for a non-2xx response, and null data are both
                // treated as a failure.
                SubscribeSettingsEntity settings = body == null ? null : body.getData();
                if (settings == null) {
                    ToastUtil.show(getString(R.string.network_request_failed_please_retry));
                    return;
                }
                if (oneLevelAdapter != null) {
                    oneLevelAdapter.setSubscriptions(settings.list);
                } else {
                    settingAdapter.setSubscriptions(settings.list);
                }
            }

            @Override
            public void onFailure(Call<StdResponse<SubscribeSettingsEntity>> call, Throwable t) {
                // Only transport errors reach this method; HTTP error codes arrive at onResponse
                // instead.
                ToastUtil.show(getString(R.string.network_request_failed_please_retry));
            }
        });
    }
}
