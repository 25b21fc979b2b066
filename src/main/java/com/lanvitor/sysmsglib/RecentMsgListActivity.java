/*
 * Shows the recent-message list screen by placing a RecentMsgListFragment under a top bar whose
 * title comes from the launching intent. The bar's left button closes the screen and its right
 * button logs an event and opens the subscription settings screen. A permission tips banner is
 * shown or hidden from SDK state and, on resume, from whether system notifications are enabled.
 * The banner offers two actions: close it, which saves a flag through SPUtil and logs an event, or
 * open the notification settings page.
 */
package com.lanvitor.sysmsglib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;

import com.lanvitor.android.jarvis.webview.navigation.util.StatusBarUtil;
import com.lanvitor.sysmsglib.ui.TopBarView;
import com.lanvitor.sysmsglib.util.NotificationPageHelper;
import com.lanvitor.sysmsglib.util.SPUtil;

/**
 * 新消息
 */
public class RecentMsgListActivity extends FragmentActivity {

    public final static String KEY_TITLE = "__title__";
    protected TopBarView topBarView;
    protected String mTitle = "通知";

    /**
     * Starts this screen with the title as an extra; a null or empty title leaves the default
     * title in place, as checked in onCreate.
     */
    public static void open(Context context, String title) {
        Intent i = new Intent(context, RecentMsgListActivity.class);
        i.putExtra(KEY_TITLE, title);
        context.startActivity(i);
    }

    private View permissionTipsLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgsdk_activity_recent_msg_list);
        initStatusBar();

        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setRightButtonVisibility(View.VISIBLE);
        topBarView.setRightButtonTitle("消息设置");
        topBarView.setOnTopBarButtonClickListener(new TopBarClickListener());

        permissionTipsLayout = findViewById(R.id.layout_permission_tips);
        findViewById(R.id.iv_close_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtil.setCloseTips(RecentMsgListActivity.this, true);
                permissionTipsLayout.setVisibility(View.GONE);
                SysMsgSdk.getMsgSDKListener().onLog(RecentMsgListActivity.this, "SC_MESSAGE_NOTIFICATION_TURN_OFF", null);
            }
        });

        // This first pass only looks at the SDK flag; onResume always runs after onCreate and sets
        // the banner again with the notification check added, so onResume decides what is shown.
        if (SysMsgSdk.isNeedShowPermissionTips()) {
            permissionTipsLayout.setVisibility(View.VISIBLE);
        } else {
            permissionTipsLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_open_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SysMsgSdk.getMsgSDKListener().onLog(RecentMsgListActivity.this, "SC_MESSAGE_NOTIFICATION_TURN_ON", null);
                NotificationPageHelper.open(RecentMsgListActivity.this);
            }
        });

        Intent i = getIntent();
        if (i != null) {
            String title = i.getStringExtra(KEY_TITLE);
            // A missing extra gives null and an empty string fails this test too; in both cases
            // mTitle stays "通知".
            if (!TextUtils.isEmpty(title)) {
                mTitle = title;
            }
        }
        topBarView.setTitleText(mTitle);


        // On recreation the fragment manager restores the fragment it already holds, so adding
        // here only on a fresh start avoids stacking a second list in R.id.content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, new RecentMsgListFragment()).commit();
        }
    }

    private void initStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.msgsdk_bg_normal), true);
    }

    /**
     * Left button finishes the activity; right button logs the settings click and opens
     * MessageSubscribeSettingActivity with a null second argument.
     */
    class TopBarClickListener implements TopBarView.TopBarButtonClickListener {

        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightClick() {
            SysMsgSdk.getMsgSDKListener().onLog(RecentMsgListActivity.this, "SC_MESSAGE_SETTING_CLICK", null);
            MessageSubscribeSettingActivity.open(RecentMsgListActivity.this, null);

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // 需要提示且系统通知未开启时显示权限提示
        if (SysMsgSdk.isNeedShowPermissionTips() && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            permissionTipsLayout.setVisibility(View.VISIBLE);
        } else {
            permissionTipsLayout.setVisibility(View.GONE);
        }
    }
}
