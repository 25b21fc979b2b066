package com.lanvitor.android.jarvis.webview.bridge.model;

import android.support.annotation.Keep;

/**
 * Description: js与web端交互获取图片参数
 */
@Keep
public final class WebImageCaptureItem {

    /**
     * 视图截取的x坐标
     */
    public Float x;

    /**
     * 视图截取的y坐标
     */
    public Float y;

    /**
     * 视图截取区域的宽度
     */
    public Float width;

    /**
     * 视图截取区域高度
     */
    public Float height;

    /**
     * 执行延迟的时长
     */
    public Integer delay;

}
