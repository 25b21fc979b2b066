package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Stand-in for the DingTalk share SDK's message: title, text, thumbnail URL and the shared object.
 */
public class DDMediaMessage {
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public DDWebpageMessage mMediaObject;
}
