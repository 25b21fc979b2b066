/*
 * Carries what the share panel shares. The fields are public and changeable, and the constructor
 * takes them in the order title, content, url, image.
 */
package com.lanvitor.android.sdk.cuckoo.share;

/**
 * What the share panel shares: a titled link, with an optional image.
 */
public class ShareParams {

    public String title;
    public String content;
    public String url;
    public String image;

    public ShareParams(String title, String content, String url, String image) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.image = image;
    }
}
