/*
 * Callback for a user being kicked out, carrying a message string.
 */
package com.lanvitor.android.sdk.chat.listener;

/**
 * 用户被踢的回调
 */
public interface KickedListener {
   void onKickedOut(String  msg);
}
