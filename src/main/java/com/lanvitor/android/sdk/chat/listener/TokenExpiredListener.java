/*
 * Callback with no arguments, signalling that the login token expired.
 */
package com.lanvitor.android.sdk.chat.listener;

/**
 * 登录Token过期的回调
 */
public interface TokenExpiredListener {
   void onTokenExpired();
}
