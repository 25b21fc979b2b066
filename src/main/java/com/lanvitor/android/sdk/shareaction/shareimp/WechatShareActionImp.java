package com.lanvitor.android.sdk.shareaction.shareimp;

/**
 * The result of a share to WeChat, told to the user as any other share's.
 */
public class WechatShareActionImp extends DefaultActionImp {
}
