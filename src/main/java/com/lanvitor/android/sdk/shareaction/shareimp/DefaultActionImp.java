/*
 * Each outcome shows one toast with a fixed text through SCToast on ShareEngine's context, marked
 * by a type string: "success", "fail", or empty for a cancel.
 */
package com.lanvitor.android.sdk.shareaction.shareimp;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.widget.toast.SCToast;

/**
 * Tells the user how a share ended; subclasses add what the caller needs after it.
 */
public class DefaultActionImp implements IShareActionCallBack {

    @Override
    public void onComplete() {
        SCToast.toast(ShareEngine.getContext(), "success", "分享成功", 0);
    }

    @Override
    public void onError(String message) {
        SCToast.toast(ShareEngine.getContext(), "fail", "分享失败", 0);
    }

    @Override
    public void onCancel() {
        SCToast.toast(ShareEngine.getContext(), "", "分享已取消", 0);
    }
}
