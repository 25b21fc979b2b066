/*
 * Read-only model of the previewed video, with videoUrl added to the id, title and cover a list
 * entry carries; the fields get values only reflectively.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview.bean;

/**
 * 预览的视频
 */
public class PreviewVideoBean {
    private int videoId;
    private String title;
    private String coverImg;
    private String videoUrl;

    public int getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
