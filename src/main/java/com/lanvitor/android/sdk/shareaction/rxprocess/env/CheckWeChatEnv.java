/*
 * Tests whether WeChat share is set up in ShareEngine and WeChat is installed, and shows a warning
 * toast when either is missing. The other env checks share its passOrTell, so every failed check
 * reaches the user the same way.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.env;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.util.SharePkgUtil;
import com.lanvitor.android.sdk.widget.toast.SCToast;

import io.reactivex.functions.Predicate;

/**
 * Lets a share through only when WeChat share is configured and WeChat is installed; otherwise the
 * user is told and the share stops.
 */
public class CheckWeChatEnv<T> implements Predicate<T> {

    @Override
    public boolean test(T t) {
        return passOrTell(ShareEngine.isHasWeChatEnv() && SharePkgUtil.isInstallWeChat(ShareEngine.getContext()),
                "您还没有安装微信");
    }

    /**
     * The env checks run off the main thread, so the toast is posted to it.
     */
    public static boolean passOrTell(boolean pass, final String message) {
        // Nothing is posted when the check passes, and the result is returned unchanged either
        // way.
        if (!pass) {
            ShareEngine.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SCToast.toast(ShareEngine.getContext(), "warning", message, 0);
                }
            });
        }
        return pass;
    }
}
