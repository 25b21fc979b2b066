/*
 * Holds the video preview information for one short video preview, exposed through a getter and a
 * setter.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview.bean;

/**
 * 短视频预览数据
 **/
public class PreviewVideoData {

    private VideoInfoBean videoPreviewInfo; //视频预览信息

    public VideoInfoBean getVideoPreviewInfo() {
        return videoPreviewInfo;
    }

    public void setVideoPreviewInfo(VideoInfoBean videoPreviewInfo) {
        this.videoPreviewInfo = videoPreviewInfo;
    }
}
