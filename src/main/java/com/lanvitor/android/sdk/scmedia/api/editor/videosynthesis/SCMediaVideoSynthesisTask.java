/*
 * Wraps an implementation task that is created by class name. Every setter, element and control
 * call is forwarded to it, and each returns this wrapper so calls can chain. Frame and Animation
 * builders are turned into elements at the moment they are added, so their validation errors
 * surface from frame and animation. Events from the inner task are reposted through a Handler
 * bound to the main looper, so the caller's callback runs on the UI thread whichever thread
 * reports them.
 */
package com.lanvitor.android.sdk.scmedia.api.editor.videosynthesis;

import android.os.Handler;
import android.os.Looper;

import com.lanvitor.android.sdk.scmedia.core.editor.videosynthesis.ISCVideoSynthesisTask;
import com.lanvitor.android.sdk.scmedia.core.editor.videosynthesis.SCVideoSynthesisCallback;
import com.lanvitor.android.sdk.scmedia.core.util.SCClassCreator;

public class SCMediaVideoSynthesisTask {

    private static final String className = "com.lanvitor.android.sdk.scmedia.editor.videosynthesis.SCVideoSynthesisTask";

    private final ISCVideoSynthesisTask innerTask;
    private final Handler mEventHandler;
    private SCVideoSynthesisCallback statusCallback;

    public SCMediaVideoSynthesisTask() {
        // Construction fails fast with a RuntimeException when SCClassCreator returns null, so a
        // constructed wrapper always has an inner task.
        Object task = SCClassCreator.createInstance(className);
        if (task == null) {
            throw new RuntimeException("SCMediaVideoSynthesisTask初始化错误");
        }
        this.innerTask = (ISCVideoSynthesisTask) task;
        // Bound to the main looper so that posted callbacks run on the UI thread.
        this.mEventHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 保存地址
     *
     * @param savePath 保存地址
     * @return 合成任务
     */
    public SCMediaVideoSynthesisTask setSavePath(String savePath) {
        innerTask.setSavePath(savePath);
        return this;
    }

    /**
     * 设置背景音乐
     *
     * @param bgm 背景音乐本地路径
     * @return 合成任务
     */
    public SCMediaVideoSynthesisTask setBgMusic(String bgm) {
        innerTask.setBgMusic(bgm);
        return this;
    }

    /**
     * 设置背景图片
     *
     * @param bgPicture 背景图片地址
     * @return 合成任务
     */
    public SCMediaVideoSynthesisTask setBgPicture(String bgPicture) {
        innerTask.setBgPicture(bgPicture);
        return this;
    }

    /**
     * 合成视频的宽
     *
     * @param videoWidth 宽
     * @return 合成任务
     */
    public SCMediaVideoSynthesisTask setVideoWidth(int videoWidth) {
        innerTask.setVideoWidth(videoWidth);
        return this;
    }

    /**
     * 合成视频的高
     *
     * @param videoHeight 高
     * @return 合成任务
     */
    public SCMediaVideoSynthesisTask setVideoHeight(int videoHeight) {
        innerTask.setVideoHeight(videoHeight);
        return this;
    }

    /**
     * 添加video
     *
     * @param frame frame
     * @return 合成任务
     */
    public SCMediaVideoSynthesisTask frame(SCMediaVideoSynthesis.Frame frame) {
        // build runs here, so an incomplete Frame throws IllegalArgumentException from this call
        // before the inner task receives anything.
        innerTask.frame(frame.build());
        return this;
    }

    /**
     * 添加过度动画
     *
     * @param animation animation
     * @return 合成任务
     */
    public SCMediaVideoSynthesisTask animation(SCMediaVideoSynthesis.Animation animation) {
        // Works the same way as frame: Animation.build throws before the inner task sees anything
        // if no type was set.
        innerTask.animation(animation.build());
        return this;
    }

    /**
     * 开始视频合成任务
     *
     * @return 合成任务
     */
    public SCMediaVideoSynthesisTask start() {
        innerTask.start();
        return this;
    }

    /**
     * callback 将会在UI线程中执行
     *
     * @param callback callback
     * @return 合成任务
     */
    public SCMediaVideoSynthesisTask setCallback(SCVideoSynthesisCallback callback) {
        this.statusCallback = callback;
        // The inner task gets a wrapper rather than the caller's callback, and the wrapper posts
        // each event to the main thread.
        innerTask.setCallback(new SCVideoSynthesisCallback() {
            @Override
            public void onError(final int what) {
                mEventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // statusCallback is read when the Runnable runs, not when it is posted.
                        // After a second setCallback, even events already queued go to the newest
                        // callback.
                        statusCallback.onError(what);
                    }
                });
            }

            @Override
            public void onCompletion(final String path) {
                mEventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusCallback.onCompletion(path);
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                mEventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusCallback.onProgress(progress);
                    }
                });
            }
        });
        return this;
    }

    /**
     * 取消任务视频合成任务
     */
    public void cancel() {
        // Only forwards to the inner task and does not remove events already posted to the
        // Handler.
        innerTask.cancel();
    }

}
