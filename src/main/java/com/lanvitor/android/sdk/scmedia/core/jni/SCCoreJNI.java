/*
 * Bridges Java and the native scmedia-core library. The library is loaded once; the class then
 * runs a task's argument array, sets the native log level, and turns the native key=value info
 * string for a video file into an SCVideoInfo. An SCMediaException from native code is printed and
 * becomes false or null rather than being thrown.
 */
package com.lanvitor.android.sdk.scmedia.core.jni;

import android.text.TextUtils;

import com.lanvitor.android.sdk.scmedia.core.util.SCMediaLibLoader;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SCCoreJNI {
    static {
        // Runs when the class is first used, before any native method is called.
        SCMediaLibLoader.loadLibrariesOnce("scmedia-core");
    }

    /**
     * 执行任务的ffmpeg命令
     *
     * @param task 需要执行的任务
     * @return 执行是否成功
     */
    public static boolean runCommand(final SCCmdTask task) {
        try {
            // getCommand is only set by start or startFirst, so the task must have been started
            // first. The spaces joined here serve the log only.
            SCMediaLog.logd("scmedia-editor", "ffmepg命令执行：" + TextUtils.join(" ", task.getCommand()));
            // The task's arguments go as they are, so a path holding a space stays one argument.
            return nativeRunCommand(task, task.getCommand());
        } catch (SCMediaException e) {
            e.printStackTrace();
            // Only SCMediaException is caught here, so false means the native call threw.
            return false;
        }
    }

    public static void setLogLevel(int level) {
        try {
            // A native failure is only printed, so the caller is not told whether the level was
            // applied.
            nativeSetLogLevel(level);
        } catch (SCMediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过文件路径获取视频的信息(通过调用FFMpeg)
     *
     * @param videoPath 视频路径
     * @return 视频信息
     */
    public static SCVideoInfo getVideoInfo(String videoPath) {
        try {
            File file = new File(videoPath);
            // A missing file gives null without calling native code.
            if (!file.exists()) {
                return null;
            }
            // The result is read as comma-separated key=value pairs, such as
            // "duration=12.5,width=1280". A null result also gives null.
            String result = _getVideoInfo(videoPath);

            if (result == null) {
                return null;
            }
            SCVideoInfo videoInfo = new SCVideoInfo();
            videoInfo.size = file.length();
            int dotIndex = file.getName().lastIndexOf(".");
            // Drops only the last extension: "clip.v1.mp4" gives "clip.v1", and a name without a
            // dot is kept whole.
            videoInfo.fileName = dotIndex >= 0 ? file.getName().substring(0, dotIndex) : file.getName();
            for (String str : result.split(",")) {
                // A known key with no '=' has no one[1] and throws ArrayIndexOutOfBoundsException.
                // Unknown keys are skipped, and number parse errors are not caught here.
                String one[] = str.split("=");

                if ("duration".equals(one[0])) {
                    videoInfo.duration = Double.parseDouble(one[1]);
                } else if ("vcodec".equals(one[0])) {
                    videoInfo.vcodec = one[1];
                } else if ("framesNumber".equals(one[0])) {
                    videoInfo.framesNumber = Integer.parseInt(one[1]);
                } else if ("width".equals(one[0])) {
                    videoInfo.width = Integer.parseInt(one[1]);
                } else if ("height".equals(one[0])) {
                    videoInfo.height = Integer.parseInt(one[1]);
                } else if ("vbitRate".equals(one[0])) {
                    videoInfo.vbitRate = Double.parseDouble(one[1]);
                } else if ("fps".equals(one[0])) {
                    videoInfo.fps = Double.parseDouble(one[1]);
                } else if ("abitRate".equals(one[0])) {
                    videoInfo.abitRate = Double.parseDouble(one[1]);
                } else if ("abits".equals(one[0])) {
                    videoInfo.abits = Integer.parseInt(one[1]);
                } else if ("acodec".equals(one[0])) {
                    videoInfo.acodec = one[1];
                } else if ("createTime".equals(one[0])) {
                    try {
                        //实例化SimpleDateFormat的时候，需要确认pattern是否正确,否则会有解析异常
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                        Date date = originalFormat.parse(one[1]);
                        SimpleDateFormat resultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        videoInfo.createTime = resultFormat.format(date);
                    } catch (ParseException e) {
                        // An unparseable time leaves the value set by the fallback below, or null
                        // until it runs.
                        e.printStackTrace();
                    }
                } else if ("rotate".equals(one[0])) {
                    videoInfo.rotate = one[1];
                }

                //若视频文件FFmpeg获取到的创建时间为null，则显示文件最后一次修改时间
                if (videoInfo.createTime == null) {
                    long lastModifiedTime = file.lastModified();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    videoInfo.createTime = format.format(new Date(lastModifiedTime));
                }
            }
            // createTime is never null here, because split yields at least one element and the
            // loop then sets the fallback.
            return videoInfo;
        } catch (SCMediaException e) {
            e.printStackTrace();
            // A native failure gives null, the same as a missing file.
            return null;
        }
    }

    /**
     * 执行Utils下的命令
     *
     * @param cmd 需要执行的命令
     * @throws SCMediaException
     */
    static private native boolean nativeRunCommand(SCCmdTask task, String cmd[]) throws SCMediaException;

    /**
     * 设置JNI的日志级别
     *
     * @param logLevel 日志级别
     * @throws SCMediaException
     */
    static private native void nativeSetLogLevel(int logLevel) throws SCMediaException;

    /**
     * 通过文件路径获取视频的信息
     *
     * @param videoPath 视频路径
     * @return 视频信息
     * @throws SCMediaException
     */
    static private native String _getVideoInfo(String videoPath) throws SCMediaException;

    static private native String av_base64_encode(byte data[]);

}
