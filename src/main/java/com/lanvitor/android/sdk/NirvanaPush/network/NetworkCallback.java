/*
 * Outcome callback for the push network requests: success, or failure with a reason string.
 */
package com.lanvitor.android.sdk.NirvanaPush.network;

public interface NetworkCallback {
    void onSuccess();

    void onFail(String reason);
}
