/*
 * Receives each intercepted request together with its signed copy.
 */
package com.lanvitor.android.sai2.utils;

import okhttp3.Request;

public interface DebugSignRequestListener {
    void onSignedCallBack(Request originRequest, Request signedRequest);
}
