/*
 * Configures a command task that builds a video of a set width and height. Its inputs are a
 * background picture, background music, and added animation and frame elements; it saves to a path
 * and reports through a callback.
 */
package com.lanvitor.android.sdk.scmedia.core.editor.videosynthesis;

import com.lanvitor.android.sdk.scmedia.core.jni.ISCCmdTask;

public interface ISCVideoSynthesisTask extends ISCCmdTask {

    void setVideoWidth(int width);

    void setVideoHeight(int height);

    void setBgPicture(String bgPic);

    void setBgMusic(String bgm);

    void setSavePath(String savePath);

    void animation(SCVideoSynthesisElement animatedView);

    void frame(SCVideoSynthesisElement videoFrame);

    void setCallback(SCVideoSynthesisCallback callback);
}
