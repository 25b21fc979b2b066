/*
 * Callback receiving WebRTC signaling notifications as they arrive.
 */
package com.lanvitor.android.sdk.chat.listener;

import chat.rocket.core.internal.realtime.socket.model.SignalingNotification;

/**
 *  WebRTC信令监听
 */
public interface RTCListener {
  void onSignalingReceived(SignalingNotification message) ;
}
