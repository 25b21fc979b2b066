/*
 * Records MP4 video from an already open Camera through MediaRecorder and reports elapsed whole
 * seconds. resetMediaRecorder must run first: it stores the camera and configures a new recorder.
 * startRecord unlocks the camera, writes to a random file under DCIM/<app name>, and starts a
 * once-per-second tick on the main thread. stopRecord relocks the camera, releases the recorder,
 * saves one frame as a JPEG cover and returns both paths. cancelRecord does the same teardown but
 * deletes the video. Pause and resume use MediaRecorder's own pause, which exists only on API 24+.
 */
package com.lanvitor.android.sdk.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.camera.model.VideoModel;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class VideoRecorder implements VideoRecorderController {
    private MediaRecorder mediaRecorder;
    private Camera camera;
    private VideoRecorderController.RecordListener recordListener;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    private String rootPath;

    private String mPath;
    private volatile boolean isRecording;
    private volatile boolean isPaused;
    /**
     * In seconds. The default 0 is passed on as 0 ms, which MediaRecorder treats as no limit;
     * negative values skip the call.
     */
    private int maxDuration;

    /**
     * Whole seconds counted by timeHandler; reset to 0 each time recording starts.
     */
    private int duration = 0;

    public void resetMediaRecorder(Camera camera) {
        if(camera == null){
            return;
        }
        this.camera = camera;
        Camera.Parameters parameters = camera.getParameters();

        // The picture size caps the video size chosen below.
        pictureSize = parameters.getPictureSize();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();

        // 设置录像相关的参数
        mediaRecorder.setCamera(camera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // MediaRecorder requires sources before the output format, and the format before video
        // size, frame rate and encoders, or it throws IllegalStateException.
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        Camera.Size videoSize = getBestVideoSize(pictureSize.width, pictureSize.height, parameters);
        if (videoSize != null) {
            mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
        }

        // 10 Mbit/s.
        mediaRecorder.setVideoEncodingBitRate(10 * 1000 * 1000);
        mediaRecorder.setVideoFrameRate(30);
        if (maxDuration >= 0){
            // Converts seconds to milliseconds, e.g. 15 becomes 15000.
            mediaRecorder.setMaxDuration(maxDuration*1000);
        }
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // Only forwarded to the listener; the file and cover come from a later stopRecord.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
                    if(recordListener != null){
                        recordListener.onVideoReachMaxTime();
                    }
                }
            }
        });
    }

    Camera.Size pictureSize;
    /**
     * Picks the largest-area size that fits within the picture size in both dimensions, falling
     * back to preview sizes when video sizes are null. Example: picture 1920x1080 with sizes
     * 1280x720, 1920x1080 and 3840x2160 gives 1920x1080 (2073600 beats 921600), and 4K is
     * excluded. If nothing fits, null is returned and the recorder keeps its default size.
     */
    private Camera.Size getBestVideoSize(int defaultWidth, int defaultHeight, Camera.Parameters parameters) {
        List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();
        if (supportedVideoSizes == null) {
            supportedVideoSizes = parameters.getSupportedPreviewSizes();
        }

        Camera.Size bestSize = null;
        for (Camera.Size size : supportedVideoSizes) {
            if (size.width <= defaultWidth && size.height <= defaultHeight) {
                if (bestSize == null) {
                    bestSize = size;
                } else if(size.width * size.height > bestSize.width * bestSize.height) {
                    bestSize = size;
                }
            }
        }
        return bestSize;
    }

    public void startRecord() {
        // Set before prepare so the tick handler counts from the start; cleared again if prepare
        // throws.
        isRecording = true;
        // The camera must be unlocked for MediaRecorder to use it; the catch below relocks it on
        // failure.
        camera.unlock();
        mPath = getMp4Path();
        mediaRecorder.setOutputFile(mPath);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            duration = 0;
            // Clears ticks from any earlier recording; the first tick fires after one second,
            // reporting 1.
            timeHandler.removeCallbacksAndMessages(null);
            timeHandler.sendEmptyMessageDelayed(MSG_TIME_WHAT, 1000);
        } catch (IOException e) {
            e.printStackTrace();
            isRecording = false;
            camera.lock();
        }
    }

    @NonNull
    private String getMp4Path() {
        // Computed once and cached for the object's lifetime; the directory is created if missing.
        if (rootPath == null)
            rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()+ File.separator + Sdk.getHostInfo().getAppName();
        File file = new File(rootPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The cover later reuses this UUID name with a .jpg extension.
        return rootPath + File.separator + UUID.randomUUID().toString() + ".mp4";
    }

    @Override
    public VideoModel stopRecord() {
        isRecording = false;
        isPaused = false;
        // The camera is relocked for the app, and the released recorder cannot be reused, so
        // resetMediaRecorder must run before the next recording.
        camera.lock();
        mediaRecorder.stop();
        mediaRecorder.release();
        timeHandler.removeCallbacksAndMessages(null);
        // Extracts and writes the cover synchronously on the calling thread before returning.
        String coverPath = getVideoCover(mPath);
        VideoModel videoModel = new VideoModel();
        videoModel.coverPath = coverPath;
        videoModel.videoPath = mPath;
        return videoModel;
    }

    @Override
    public void cancelRecord() {
        // Returns early unless recording or paused, so repeated cancels are harmless.
        if (!isRecording && !isPaused)
            return;
        isRecording = false;
        isPaused = false;
        camera.lock();
        mediaRecorder.stop();
        mediaRecorder.release();
        timeHandler.removeCallbacksAndMessages(null);
        File file = new File(mPath);
        if (file.exists()) {
            file.delete();
        }
        // Clearing the camera makes hasReady false until resetMediaRecorder is called again.
        camera = null;
    }

    public void toggleCamera(){
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * 视频的第一帧作为封面
     * @param videoPath
     * @return
     */
    private String getVideoCover(String videoPath){
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        Bitmap bitmap = media.getFrameAtTime();
        String coverPath = videoPath.replace(".mp4", ".jpg");
        File coverFile = new File(coverPath);
        saveBitmapFile(bitmap,coverFile);
        return coverPath;

    }

    /**
     * produce the bitmap  to file
     * @param bitmap
     * @param file
     */
    private static void saveBitmapFile(Bitmap bitmap, File file) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void pauseRecord() {
        // Below API 24 (N) pause is ignored and recording continues.
        if (!isRecording || Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            return;
        }
        isRecording = false;
        isPaused = true;
        mediaRecorder.pause();
    }

    @Override
    public void resumeRecord() {
        // The flags flip on any API level, but the recorder is resumed only on API 24+.
        if (!isRecording){
            isRecording = true;
            isPaused = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mediaRecorder.resume();
            }
        }
    }

    @Override
    public boolean isRecord() {
        return isRecording;
    }

    public void setRecordListener(VideoRecorderController.RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void setMaxDuration(int duration) {
        this.maxDuration = duration;
        // Also updates a recorder that already exists, not just the value used by the next
        // resetMediaRecorder.
        if (maxDuration >= 0 && mediaRecorder != null){
            mediaRecorder.setMaxDuration(duration*1000);
        }
    }

    @Override
    public RecordListener getRecordListener() {
        return recordListener;
    }

    private static final int MSG_TIME_WHAT = 1;
    /**
     * Reschedules itself every second until its messages are cleared, but counts only while
     * isRecording, so a pause freezes the reported time.
     */
    private Handler timeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isRecording) {
                duration++;
                if (recordListener != null) {
                    recordListener.onTimeChanged(duration);
                }
            }
            sendEmptyMessageDelayed(MSG_TIME_WHAT, 1000);
        }
    };

    public boolean hasReady() {
        // True once resetMediaRecorder received a non-null camera, until cancelRecord clears it.
        return camera != null;
    }
}
