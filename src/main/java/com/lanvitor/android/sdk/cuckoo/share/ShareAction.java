/*
 * Custom share button: a click handler plus image and name resource ids.
 */
package com.lanvitor.android.sdk.cuckoo.share;

/**
 * @description 自定义分享按钮点击逻辑
 */
public interface ShareAction {

    void onClick();

    int getImageResId();

    int getNameResId();
}
