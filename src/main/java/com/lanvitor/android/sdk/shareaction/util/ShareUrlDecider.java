/*
 * Builds resized image URLs for sharing by appending a size suffix in one of two formats.
 * resizeImgURL and getIconResultUrl both filter the URL through checkUrl and then pass it through
 * replaceURL, which moves two origin hosts onto the reply host. They then pick the @-style suffix
 * when the URL is on the reply host or contains the IMAGE_ALIYUN_URL marker, and the imageView2
 * query otherwise. isIconUrl later recognises icon results by their suffix.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.text.TextUtils;

//阿里云OSS需要在图片地址后面加后缀@70w_70h_1e_1c_2o
//七牛云类型需要在后面加上后缀?imageView2/1/w/70/h/70
public class ShareUrlDecider {

    private static final int MINI_PROGRAM_IMG_HEIGHT = 336;
    private static final int MINI_PROGRAM_IMG_WIDTH = 430;

    interface ICON_RESIZE_SUFFIX{
        String ALIYUN_ICON_SUFFIX = "?x-oss-process=image/resize,l_150";
        String QINIU_ICON_SUFFIX = "?imageView2/0/w/150";
    }

    static class PICTURE{
        private static final String IMAGE_REPLY_URL_HTTP = "http://img.example/";
        private static final String IMAGE_REPLY_URL_HTTPS = "https://img.example/";

        private static final String ALIYUN_NO_CDN = "http://oss-origin.example/";
        private static final String ALIYUN_NO_CDN_F = "http://files.example/";

        private static final String IMAGE_ALIYUN_URL = "aliyuncs.com";

        private PICTURE() {}
    }

    public static String resizeImgURLForMiniProgram(String originUrl){
        // With the fixed 430 by 336 size, an eligible URL gets "@430w_336h_1e_1c_2o" or
        // "?imageView2/1/w/430/h/336" appended.
        return resizeImgURL(originUrl, MINI_PROGRAM_IMG_WIDTH, MINI_PROGRAM_IMG_HEIGHT);
    }

    /**
     * A URL that already has resize parameters or does not start with http is returned unchanged,
     * a missing one as "" (the share streams take it as their item, which can't be null).
     */
    public static String resizeImgURL(String originUrl, int width, int height){
        if (!checkUrl(originUrl)) return originUrl == null ? "" : originUrl;

        // Host rewriting must happen before the test below, so URLs from the two origin hosts also
        // take the @-style suffix.
        originUrl = replaceURL(originUrl);
        if (originUrl.startsWith(PICTURE.IMAGE_REPLY_URL_HTTP)
                ||originUrl.startsWith(PICTURE.IMAGE_REPLY_URL_HTTPS)
                ||originUrl.contains(PICTURE.IMAGE_ALIYUN_URL)) {
            return originUrl + "@" + width + "w_" + height + "h_1e_1c_2o";
        }else{
            return originUrl+ "?imageView2/1/w/" + width + "/h/" + height;
        }
    }

    public static String replaceURL(String originUrl){
        // Plain substring replacement anywhere in the URL, and the second replace runs on the
        // result of the first.
        return originUrl.replace(PICTURE.ALIYUN_NO_CDN, PICTURE.IMAGE_REPLY_URL_HTTP).replace(PICTURE.ALIYUN_NO_CDN_F, PICTURE.IMAGE_REPLY_URL_HTTP);
    }

    public static String getIconResultUrl(String url) {
        if (!checkUrl(url)) return url == null ? "" : url;

        url = replaceURL(url);
        String suffixIcon = null;
        if (url.startsWith(PICTURE.IMAGE_REPLY_URL_HTTP)
                ||url.startsWith(PICTURE.IMAGE_REPLY_URL_HTTPS)
                ||url.contains(PICTURE.IMAGE_ALIYUN_URL)){
            suffixIcon = ICON_RESIZE_SUFFIX.ALIYUN_ICON_SUFFIX;
        }else{
            suffixIcon = ICON_RESIZE_SUFFIX.QINIU_ICON_SUFFIX;
        }
        return url + suffixIcon;
    }

    public static boolean isIconUrl(String url){
        // Matches only the two icon suffixes, not the width and height resize forms.
        if (TextUtils.isEmpty(url)) return false;
        return url.contains(ICON_RESIZE_SUFFIX.ALIYUN_ICON_SUFFIX) || url.contains(ICON_RESIZE_SUFFIX.QINIU_ICON_SUFFIX);
    }

    /**
     * Rejects any URL that already carries one of the appended resize forms, so calling a resizer
     * twice does not stack suffixes; an @ anywhere in the URL also blocks resizing.
     */
    private static boolean checkUrl(String originUrl){
        if(TextUtils.isEmpty(originUrl)) return false;
        if (originUrl.contains("@")) return false;
        if (originUrl.contains("?x-oss-process")) return false;
        if (originUrl.contains("?imageView")) return false;
        if (!originUrl.startsWith("http")) return false;
        return true;
    }
}
