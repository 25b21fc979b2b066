/*
 * Passes when the WeWork package is installed. Unlike the other checks it asks ShareEngine for no
 * setup flag, and a failure goes through CheckWeChatEnv.passOrTell.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess.env;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.util.SharePkgUtil;

import io.reactivex.functions.Predicate;

/**
 * Lets a share through only when WeWork is installed (it needs no SDK configuration).
 */
public class CheckWeWorkThirdPartyEnv<T> implements Predicate<T> {

    @Override
    public boolean test(T t) {
        return CheckWeChatEnv.passOrTell(SharePkgUtil.isInstallWeWork(ShareEngine.getContext()), "您还没有安装企业微信");
    }
}
