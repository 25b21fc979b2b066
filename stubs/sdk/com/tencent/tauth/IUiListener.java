package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's result listener (the old open_sdk API, without onWarning).
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
