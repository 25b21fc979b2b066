/*
 * Wraps one PreviewVideoBean, which is null unless set reflectively.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview.bean;

/**
 * 视频预览信息
 */
public class VideoInfoBean {
    private PreviewVideoBean video;

    public PreviewVideoBean getVideo() {
        return video;
    }
}
