/*
 * Extends WechatShareActionImp, so WeChat share callbacks run the parent's handling first. The
 * outcome is then forwarded to an IShareResultCallBack with the model and operation type stored at
 * construction. Complete, error and cancel become SHARE_SUCCESS, SHARE_FAILED and SHARE_CANCEL.
 * When the callback is null the result is only handled by the parent.
 */
package com.lanvitor.android.sdk.pureshare.adapter;

import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.shareimp.WechatShareActionImp;

/**
 * 把微信分享的回调结果转给 IShareResultCallBack
 */

public class WeChatShareActionAdapter extends WechatShareActionImp {

    private IShareResultCallBack mShareCallBacks;
    private ShareOperationType mShareOperationType;
    private ShareModel mShareModel;

    public WeChatShareActionAdapter(ShareOperationType shareOperationType, ShareModel shareModel, IShareResultCallBack shareCallBacks) {
        this.mShareOperationType = shareOperationType;
        this.mShareModel = shareModel;
        this.mShareCallBacks = shareCallBacks;
    }

    @Override
    public void onComplete() {
        // Parent handling finishes before the client is told of success.
        super.onComplete();
        if (mShareCallBacks != null) {
            mShareCallBacks.onShareSocialResult(mShareModel, mShareOperationType, IShareResultCallBack.SHARE_SUCCESS);
        }
    }

    @Override
    public void onError(String message) {
        // The error message is passed only to super and is not forwarded to the client.
        super.onError(message);
        if (mShareCallBacks != null) {
            mShareCallBacks.onShareSocialResult(mShareModel, mShareOperationType, IShareResultCallBack.SHARE_FAILED);
        }

    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (mShareCallBacks != null) {
            mShareCallBacks.onShareSocialResult(mShareModel, mShareOperationType, IShareResultCallBack.SHARE_CANCEL);
        }
    }
}
