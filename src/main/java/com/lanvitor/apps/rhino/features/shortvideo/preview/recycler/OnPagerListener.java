package com.lanvitor.apps.rhino.features.shortvideo.preview.recycler;

/**
 * 滚动状态改变的回调接口
 **/
public interface OnPagerListener {
    // 初始化完成
    void onInitComplete();

    // 释放监听 isNext：是否为上滑
    void onPagerRelease(boolean isNext,int position);

    // 选中监听
    void onPagerSelected(int position, boolean isBottom);
}
