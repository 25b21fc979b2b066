/*
 * Passes when ShareEngine reports QQ share set up and the QQ package is installed; otherwise
 * CheckWeChatEnv.passOrTell shows the install message and the test returns false.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.env;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.util.SharePkgUtil;

import io.reactivex.functions.Predicate;

/**
 * Lets a share through only when QQ share is configured and QQ is installed.
 */
public class CheckQQEnv<T> implements Predicate<T> {

    @Override
    public boolean test(T t) {
        return CheckWeChatEnv.passOrTell(ShareEngine.isHasQQEnv() && SharePkgUtil.isInstallQQ(ShareEngine.getContext()),
                "您还没有安装QQ");
    }
}
