/*
 * Value holder for a plugin's Android context, room ID, shop code and target username. The shorter
 * constructors chain to the four-argument one, passing null for the shop code and username they
 * omit.
 */
package com.lanvitor.android.sdk.chat.ui.ext.chat;

import android.content.Context;

public class ChatPluginContext {
    private Context mContext;
    private String mTargetUsername;
    private String mRoomId;
    private String mShopCode;

    public ChatPluginContext(Context context, String roomId) {
        this(context, roomId, null);
    }

    public ChatPluginContext(Context context, String roomId, String shopCode) {
        this(context, roomId, shopCode, null);
    }

    public ChatPluginContext(Context context, String roomId, String shopCode, String customerUsername) {
        mContext = context;
        mRoomId = roomId;
        mShopCode = shopCode;
        // The customerUsername argument is stored as the target username that getTargetUsername
        // returns.
        mTargetUsername = customerUsername;
    }

    public Context getContext() {
        return mContext;
    }

    public String getTargetUsername() {
        return mTargetUsername;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public String getShopCode() {
        return mShopCode;
    }
}
