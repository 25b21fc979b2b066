/*
 * Callbacks reporting whether a logout succeeded or failed, with no payload.
 */
package com.lanvitor.android.sdk.chat.listener;

/** 
 * 登出回调监听
 */
public interface LogoutListener {

    void onLogoutSuccess();

    void onLogoutFail();
}
