/*
 * Trims share titles and summaries to a character limit for each destination. Callers pass one of
 * the ShareChannel and SharePart strings, and the switch picks the limit for that pair. Any other
 * channel, or any other part, falls through to the 128-character title limit.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.text.TextUtils;

public class ShareStringUtil {

    private static final int LIMIT_COUNT_OF_TITLE_WECHAT = 512;
    private static final int LIMIT_COUNT_OF_SUMMARY_WECHAT = 1024;
    private static final int LIMIT_COUNT_OF_TITLE_QQ = 128;
    private static final int LIMIT_COUNT_OF_SUMMARY_QQ = 512;
    private static final int LIMIT_COUNT_OF_TITLE_QZONE = 200;
    private static final int LIMIT_COUNT_OF_SUMMARY_QZONE = 600;

    public interface ShareChannel {
        String WeChatCircle = "circle";
        String WeChat = "wechat";
        String QQ = "qq";
        String QZone = "qzone";
    }

    public interface SharePart {
        String TITLE = "title";
        String SUMMARY = "summary";
    }

    /**
     * 根据分平台及部分 限制Character数量
     */
    public static String checkCountOfCharacter(String targetString, String channel, String part) {

        // Null and empty input both come back as "", so callers never receive null from this
        // method.
        if (TextUtils.isEmpty(targetString)) return "";
        // Switching on a String throws NullPointerException when channel is null, and part.equals
        // does the same for a null part once a case matches, so both must be non-null.
        switch (channel) {
            case ShareChannel.QZone:
                if (part.equals(SharePart.TITLE)) {
                    // Limits count UTF-16 chars, not bytes: a 300-char QZone title is cut to its
                    // first 200, while a 150-char one is returned as it is.
                    return targetString.length() > LIMIT_COUNT_OF_TITLE_QZONE ? targetString.substring(0, LIMIT_COUNT_OF_TITLE_QZONE) : targetString;
                } else if (part.equals(SharePart.SUMMARY)) {
                    return targetString.length() > LIMIT_COUNT_OF_SUMMARY_QZONE ? targetString.substring(0, LIMIT_COUNT_OF_SUMMARY_QZONE) : targetString;
                }
                break;
            case ShareChannel.QQ:
                if (part.equals(SharePart.TITLE)) {
                    return targetString.length() > LIMIT_COUNT_OF_TITLE_QQ ? targetString.substring(0, LIMIT_COUNT_OF_TITLE_QQ) : targetString;
                } else if (part.equals(SharePart.SUMMARY)) {
                    return targetString.length() > LIMIT_COUNT_OF_SUMMARY_QQ ? targetString.substring(0, LIMIT_COUNT_OF_SUMMARY_QQ) : targetString;
                }
                break;
            // Both of these channel values share the same 512 and 1024 limits.
            case ShareChannel.WeChatCircle:
            case ShareChannel.WeChat:
                if (part.equals(SharePart.TITLE)) {
                    return targetString.length() > LIMIT_COUNT_OF_TITLE_WECHAT ? targetString.substring(0, LIMIT_COUNT_OF_TITLE_WECHAT) : targetString;
                } else if (part.equals(SharePart.SUMMARY)) {
                    return targetString.length() > LIMIT_COUNT_OF_SUMMARY_WECHAT ? targetString.substring(0, LIMIT_COUNT_OF_SUMMARY_WECHAT) : targetString;
                }
                break;
        }
        //默认按QQ标题长度截取
        return targetString.length() > LIMIT_COUNT_OF_TITLE_QQ ? targetString.substring(0, LIMIT_COUNT_OF_TITLE_QQ) : targetString;
    }
}
