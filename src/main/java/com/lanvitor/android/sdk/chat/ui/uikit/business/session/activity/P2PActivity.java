/*
 * Chat screen that hosts a MessageFragment for either a one-to-one or a group session. The static
 * start helpers pack session data into intent extras: "im_code", "room", "room-type", "type",
 * "shop-code", "extra" and "title", or group ids and app name for groups. fragment() reads the
 * same extras back, adds a "chat-type" derived from "type", and hands them to the fragment as
 * arguments. A new intent delivered to a running instance finishes it and starts a fresh one. A
 * non-empty title extra overrides every later setTitle call.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import chat.rocket.common.model.RoomType;

import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.constant.SessionType;
import com.lanvitor.android.sdk.chat.ui.ext.chat.ChatPluginClickListener;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment.MessageFragment;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage.SerializableMap;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext;

import java.util.Map;

/**
* 点对点聊天界面
 * <p/>
 */
public class P2PActivity extends BaseMessageActivity {
    /**
     * Same as the full overload with a null title, so the activity title falls back to whatever
     * setTitle receives.
     */
    public static void start(Context context, String imCode, String from, String shopCode, RoomType roomType, SessionType sessionType, Map<String, String> extras) {
        start(context, imCode, from, shopCode, roomType, sessionType, extras, null);
    }

    public static void start(Context context, String imCode, String from, String shopCode, RoomType roomType, SessionType sessionType, Map<String, String> extras, String title) {
        Intent intent = new Intent();
        intent.putExtra("im_code", imCode);
        intent.putExtra("room", from);
        // The room type is stored as its string form and is left out entirely when null.
        if (roomType != null) {
            intent.putExtra("room-type", roomType.toString());
        }

        intent.putExtra("type", sessionType);
        intent.putExtra("shop-code", shopCode);
        // The map is wrapped so it can be stored as a Serializable extra under "extra".
        intent.putExtra("extra", new SerializableMap(extras));
        intent.setClass(context, P2PActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task has the activities above
        // it cleared and receives onNewIntent rather than a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The uid is stored as "im_code", with room, shop code, room type and title all null.
     */
    public static void startWithUid(Context context, String uid, SessionType sessionType, Map<String, String> extras) {
        start(context, uid, null, null, null, sessionType, extras, null);
    }

    /**
     * Group sessions set room type "g" and type GROUP and store the id array under "group_iids".
     * No "title" extra is set, so setTitle's argument is shown.
     */
    public static void startGroupChat(Context context, String appName, String[] gid) {
        Intent intent = new Intent(context, P2PActivity.class);
        intent.putExtra("room-type", "g");
        intent.putExtra("type", SessionType.GROUP);
        intent.putExtra("group_iids", gid);
        intent.putExtra("app_name", appName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String from = getIntent().getStringExtra("room");
        // Kept so that setTitle can prefer the launch title over titles set later.
        title = getIntent().getStringExtra("title");
        findViewById(R.id.picture_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Restarting instead of reusing this instance means fragment() rebuilds the
        // MessageFragment from the new intent's extras.
        finish();
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected MessageFragment fragment() {
        // When there are no extras, the fragment receives null arguments and no "chat-type".
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            // GROUP maps to SessionTypeEnum.GROUP; any other value, including a missing "type",
            // maps to P2P.
            SessionType type = (SessionType) arguments.getSerializable("type");
            if (type == SessionType.GROUP) {
                arguments.putSerializable("chat-type", SessionTypeEnum.GROUP);
            } else {
                arguments.putSerializable("chat-type", SessionTypeEnum.P2P);
            }
        }

        MessageFragment messageFragment = new MessageFragment();
        messageFragment.setArguments(arguments);
        messageFragment.setContainerId(R.id.message_fragment_container);
        return messageFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void initToolBar() {
        setTitllView(R.id.toolbar);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Example: launched with title "Support", a later setTitle("Alice") still shows "Support";
        // with no title extra it shows "Alice".
        if (TextUtils.isEmpty(this.title)) {
            super.setTitle(title);
        } else {
            super.setTitle(this.title);
        }
    }

    /**
     * Only the first two icons are used, and any further entries are ignored. The listener
     * receives index 0 or 1 with the clicked view. An empty array leaves both buttons as the
     * layout defines them.
     */
    public void initToolbarRight(@DrawableRes int[] icons, final ChatPluginClickListener listener, final ChatContext chatContext) {
        int length = icons.length;
        if (length > 0) {
            ImageView iv_right0 = (ImageView) findView(R.id.iv_right0);
            iv_right0.setVisibility(View.VISIBLE);
            iv_right0.setImageResource(icons[0]);
            iv_right0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(0, v, chatContext);
                }
            });
        }

        if (length > 1) {
            ImageView iv_right1 = (ImageView) findView(R.id.iv_right1);
            iv_right1.setVisibility(View.VISIBLE);
            iv_right1.setImageResource(icons[1]);
            iv_right1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(1, v, chatContext);
                }
            });
        }
    }

}
