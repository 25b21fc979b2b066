/*
 * Adds nothing to the WeChat result handling it extends, so a result is toasted exactly as
 * WechatShareActionImp's is.
 */
package com.lanvitor.android.sdk.shareaction.shareimp;

/**
 * The result of a mini program share to WeChat. Which package (release or test) was shared travels
 * on the ShareModel's mini program type; the result is told as any WeChat share's.
 */
public class MiniProgramActionImp extends WechatShareActionImp {

    public MiniProgramActionImp(boolean isProgramRelease) {
    }
}
