/*
 * Callbacks for login; a failure carries a numeric code and text.
 */
package com.lanvitor.android.sdk.chat.listener;

/** 
 * 用户登录监听
 */
public interface LoginListener {
    void onLoginSuccess();
    void onLoginFail(int code,String error);
}
