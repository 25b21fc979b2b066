package com.lanvitor.android.sdk.scmedia.core.editor.videosynthesis;

/**
 * A base type for the elements of MV which are not video or audio.
 * <p/>
 * 视频编辑中需要的元素：图形、字幕等。和视频本身及背景音乐以外的元素
 */
public interface SCVideoSynthesisElement {
}
