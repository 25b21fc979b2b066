/*
 * Callbacks through which the chat session screen reports avatar clicks and long clicks,
 * login-button taps, sent messages, and named log events with string parameters to the host app.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.api.model.session;

import android.content.Context;

import com.lanvitor.android.sdk.chat.model.IMMessage;

import java.util.Map;

public interface SessionEventListener   {


	/**
	 * 用户点击消息查看用户资料(消息发件人)
	 * @param context
	 * @param message     消息
	 */
	void onAvatarClicked(Context context, IMMessage message);

	/**
	 * 用户长按点击消息发件人头像
	 * @param context
	 * @param message     消息
	 */
	void onAvatarLongClicked(Context context, IMMessage message);

	void onLoginButtonClicked(Context context);

	void onMessageSend(Context context, IMMessage message);

	void onLog(Context context, String event, Map<String, String> params);
}
