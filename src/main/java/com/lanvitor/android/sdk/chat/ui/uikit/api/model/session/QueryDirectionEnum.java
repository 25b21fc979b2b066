package com.lanvitor.android.sdk.chat.ui.uikit.api.model.session;

/**
* NIM消息查询顺序
 * <p>
 * 按时间顺序从新到老, 按时间顺序从老到新
 */
public enum QueryDirectionEnum {
	/**
	 * Older messages, newest first.
	 */
	QUERY_OLD, // 时间逆序
	/**
	 * Newer messages, oldest first.
	 */
	QUERY_NEW // 时间顺序
}
