/*
 * Extends DefaultActionImp so that each share-engine callback first runs the parent's handling.
 * The outcome is then forwarded to an IShareResultCallBack together with the model and operation
 * type captured at construction. Complete maps to SHARE_SUCCESS, error to SHARE_FAILED and cancel
 * to SHARE_CANCEL. A null callback is allowed, in which case forwarding is skipped.
 */
package com.lanvitor.android.sdk.pureshare.adapter;

import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.shareimp.DefaultActionImp;

/**
 * 把分享引擎的回调结果转给 IShareResultCallBack
 */

public class DefaultShareActionAdapter extends DefaultActionImp {

    private IShareResultCallBack mShareCallBacks;
    private ShareOperationType mShareOperationType;
    private ShareModel mShareModel;

    public DefaultShareActionAdapter(ShareOperationType shareOperationType, ShareModel shareModel, IShareResultCallBack shareCallBacks) {
        this.mShareOperationType = shareOperationType;
        this.mShareModel = shareModel;
        this.mShareCallBacks = shareCallBacks;
    }

    @Override
    public void onComplete() {
        // super runs first, so the parent's handling is done before the client is notified.
        super.onComplete();
        if (mShareCallBacks != null) {
            mShareCallBacks.onShareSocialResult(mShareModel, mShareOperationType, IShareResultCallBack.SHARE_SUCCESS);
        }
    }

    @Override
    public void onError(String message) {
        // The error message reaches only the parent; the client sees just SHARE_FAILED.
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
