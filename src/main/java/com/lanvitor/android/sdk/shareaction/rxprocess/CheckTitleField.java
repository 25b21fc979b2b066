/*
 * RxJava Predicate whose test passes when the share model's title is non-empty; on an empty or
 * null title, CheckWeChatEnv.passOrTell is given false along with the message to show.
 */
package com.lanvitor.android.sdk.shareaction.rxprocess;

import android.text.TextUtils;

import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.rxprocess.env.CheckWeChatEnv;

import io.reactivex.functions.Predicate;

/**
 * Stops a web page share that has no title (WeChat shows the title as the card's text), telling
 * the user so.
 */
public class CheckTitleField implements Predicate<Object> {

    private final ShareModel mShareModel;

    public CheckTitleField(ShareModel shareModel) {
        mShareModel = shareModel;
    }

    @Override
    public boolean test(Object o) {
        // The title is read each time test runs, not at construction, so a change to the model
        // before the stream runs still counts.
        return CheckWeChatEnv.passOrTell(!TextUtils.isEmpty(mShareModel.getTitle()), "分享标题不能为空");
    }
}
