/*
 * A page of VideoBean items; items stays null unless set reflectively.
 */
package com.lanvitor.apps.rhino.features.shortvideo.hot.bean;

import java.util.List;

/**
 * 专题视频列表的一页
 */
public class VideoListData {
    private List<VideoBean> items;

    public List<VideoBean> getItems() {
        return items;
    }
}
