/*
 * Read-only model of one video in a subject's list: no constructor or setter assigns its fields,
 * so they keep 0 and null unless set reflectively.
 */
package com.lanvitor.apps.rhino.features.shortvideo.hot.bean;

/**
 * 专题列表里的视频
 */
public class VideoBean {
    private int videoId;
    private String title;
    private String coverImg;

    public int getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }
}
