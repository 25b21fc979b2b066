/*
 * Extends MiniProgramActionImp, so mini program shares run the parent's handling first on each
 * callback. The outcome is then forwarded to an IShareResultCallBack with the stored model and
 * operation type. Complete, error and cancel map to SHARE_SUCCESS, SHARE_FAILED and SHARE_CANCEL.
 * A null callback skips forwarding.
 */
package com.lanvitor.android.sdk.pureshare.adapter;

import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.shareimp.MiniProgramActionImp;

/**
 * 把小程序分享的回调结果转给 IShareResultCallBack
 */

public class MiniProShareActionAdapter extends MiniProgramActionImp {

    private IShareResultCallBack mShareCallBacks;
    private ShareOperationType mShareOperationType;
    private ShareModel mShareModel;

    public MiniProShareActionAdapter(ShareOperationType shareOperationType, ShareModel shareModel, boolean isProgramRelease, IShareResultCallBack shareCallBacks) {
        // isProgramRelease is passed only to the parent constructor and is not kept here.
        super(isProgramRelease);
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
        // The message goes only to super; the client receives just SHARE_FAILED.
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
