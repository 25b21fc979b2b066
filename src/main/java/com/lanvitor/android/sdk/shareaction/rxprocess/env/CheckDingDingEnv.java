/*
 * Passes when ShareEngine reports DingTalk share set up and the DingTalk API finds the app
 * installed; otherwise CheckWeChatEnv.passOrTell shows the install message and the test returns
 * false.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.env;

import com.lanvitor.android.sdk.shareaction.ShareEngine;

import io.reactivex.functions.Predicate;

/**
 * Lets a share through only when DingTalk share is configured and DingTalk is installed.
 */
public class CheckDingDingEnv<T> implements Predicate<T> {

    @Override
    public boolean test(T t) {
        return CheckWeChatEnv.passOrTell(ShareEngine.isHasDingDingEnv() && ShareEngine.getIDDAPIEngine().isDDAppInstalled(),
                "您还没有安装钉钉");
    }
}
