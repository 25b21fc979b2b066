/*
 * Result codes passed to onShareSocialResult: 1 success, 0 failed, -1 cancel reported by the share
 * engine, and -2 cancel by button. As interface fields they are implicitly static and final.
 */
package com.lanvitor.android.sdk.pureshare.action;

import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;

/**
 * 分享结果回调的 接口
 *
 */
public interface IShareResultCallBack {

    public int SHARE_SUCCESS = 1;
    public int SHARE_FAILED = 0;
    public int SHARE_CANCEL = -1;
    public int SHARE_CANCEL_BTN = -2;//取消(按钮)

    void onShareSocialResult(ShareModel shareModel, ShareOperationType shareType, int resultCode);
}
