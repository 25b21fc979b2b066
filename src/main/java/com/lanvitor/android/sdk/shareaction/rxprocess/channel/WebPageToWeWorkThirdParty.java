/*
 * Starts WeWork with a plain-text send intent aimed at its package. The share is reported done as
 * soon as the activity starts, since WeWork answers nothing and no callback is queued.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.channel;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.util.SharePkgUtil;

/**
 * The link (title and short link, as the caller's step made it) to WeWork as text, through the
 * system's send intent; WeWork gives no result back, so the share counts as done once WeWork opens.
 */
public class WebPageToWeWorkThirdParty extends ShareSubscriber<ShareModel> {

    public WebPageToWeWorkThirdParty(IShareActionCallBack callBack) {
        super(callBack);
    }

    @Override
    public void onNext(ShareModel shareModel) {
        // Only the model's link URL goes as the text, so anything else the recipient should see
        // must already be in it.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(SharePkgUtil.WEWORK_PKG_NAME)
                .putExtra(Intent.EXTRA_TEXT, shareModel.getLinkUrl())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The new-task flag set above lets a context that is not an activity start WeWork; if
            // WeWork has no matching activity, the error path reports the exception message.
            ShareEngine.getContext().startActivity(intent);
            mCallBack.onComplete();
        } catch (ActivityNotFoundException e) {
            mCallBack.onError(e.getMessage());
        }
    }
}
