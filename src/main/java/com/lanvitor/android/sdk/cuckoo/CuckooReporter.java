/*
 * Reports a log upload to a Router callback as a series of progress events keyed by requestCode.
 * notifyLogUpload asks UploadManager for a track id, then starts the log-file upload, plus a
 * screenshot upload when a screenshot path is given or one is forced. Each finished upload posts a
 * message to logUploadCountHandler. That handler decrements a per-request counter held in
 * logUploadCountArray and sends the final COMPLETE event once the counter reaches zero. Every
 * event is built by LogUploadRouteCallback and delivered on the main thread.
 */
package com.lanvitor.android.sdk.cuckoo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.cuckoo.trigger.capture.CaptureListener;
import com.lanvitor.android.sdk.cuckoo.trigger.capture.CaptureManager;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class CuckooReporter {

    // 上报数据更新进度码
    public static final int PROCESS_UPLOAD_BEGIN = 0; // 开始上报数据
    public static final int PROCESS_CREATE_TRACK_ID = 1; // 创建上传任务
    public static final int PROCESS_UPLOAD_SCREENSHOT = 2; // 上传截图
    public static final int PROCESS_UPLOAD_LOG_FILES = 3; // 上传日志文件
    public static final int PROCESS_UPLOAD_COMPLETE = 4; // 上报数据完成

    /**
     * Number of uploads still pending per requestCode; an entry exists only between
     * initLogUploadCount and the message that brings it to zero.
     */
    private static SparseIntArray logUploadCountArray = new SparseIntArray();
    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that initializes
     * this class, and all counter updates run one at a time on that thread.
     */
    private static Handler logUploadCountHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final int requestCode = msg.what;
            // An unknown requestCode reads as 0, which skips the decrement and fires COMPLETE at
            // once.
            int count = logUploadCountArray.get(requestCode);
            if (count > 0) {
                count--;
            }
            logUploadCountArray.put(requestCode, count);
            // Example: with a screenshot the counter starts at 2; the screenshot result brings it
            // to 1 and the log result to 0, which removes the entry and sends the final (isFinal
            // true) event.
            if (count == 0) {
                logUploadCountArray.delete(requestCode);
                new LogUploadRouteCallback(requestCode, PROCESS_UPLOAD_COMPLETE).invoke(true);
            }
            return false;
        }
    });

    /**
     * BEGIN is always sent first; without staticInfoCollect or an UploadManager the call ends
     * straight after with COMPLETE. A null forceScreenshotFlag counts as false, and requestCode
     * ties every event and the pending counter to this one call.
     */
    public static void notifyLogUpload(int channel, final String staticInfoKey,
            final String screenshotFilePath, Boolean forceScreenshotFlag, final int requestCode) {
        // 开始上报数据
        new LogUploadRouteCallback(requestCode, PROCESS_UPLOAD_BEGIN).invoke();
        final UploadManager uploadManager = UploadManager.getInstance();
        final boolean finalForceScreenshot = forceScreenshotFlag != null ? forceScreenshotFlag : false;
        if (!(Cuckoo.staticInfoCollect != null && uploadManager != null)) {
            // 上传数据完成
            new LogUploadRouteCallback(requestCode, PROCESS_UPLOAD_COMPLETE).invoke(true);
            return;
        }
        // The channel is set on the shared collector before its static info is read for the id
        // request.
        Cuckoo.staticInfoCollect.setChannel(channel);
        uploadManager.getId(Cuckoo.staticInfoCollect.getStaticInfo(staticInfoKey),
                new UploadManager.TrackIdCallBack() {
                    @Override
                    public void onSuccess(String id) {
                        final String trackId = id;
                        // 生成trackId成功
                        new LogUploadRouteCallback(requestCode, PROCESS_CREATE_TRACK_ID)
                                .trackId(trackId).success(true).invoke();
                        // The counter must be set before either upload starts so that an early
                        // callback finds it: 2 means screenshot plus logs, 1 means logs only.
                        if (!TextUtils.isEmpty(screenshotFilePath)) {
                            initLogUploadCount(requestCode, 2);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888,
                            // halving the decoded screenshot's memory.
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            Bitmap bitmap = CommonUtils.getBitMBitmap(screenshotFilePath, options);
                            uploadScreenshot(uploadManager, trackId, requestCode, bitmap);
                        } else {
                            if (finalForceScreenshot) {
                                initLogUploadCount(requestCode, 2);
                                // Captures the current activity; a failed capture still reports
                                // the screenshot step as failed and counts it down, so COMPLETE is
                                // not left waiting.
                                new CaptureManager().lowVersionCapture(Cuckoo.getCurrentActivity(), new CaptureListener() {
                                    @Override
                                    public void onFinish(Bitmap screenshot) {
                                        uploadScreenshot(uploadManager, trackId, requestCode, screenshot);
                                    }

                                    @Override
                                    public void onFail() {
                                        new LogUploadRouteCallback(requestCode, PROCESS_UPLOAD_SCREENSHOT).success(false).invoke();
                                        sendLogUploadCountMessage(requestCode);
                                    }
                                });
                            } else {
                                initLogUploadCount(requestCode, 1);
                            }
                        }

                        // The log-file upload runs alongside the screenshot; success and failure
                        // both count down, so the outcome only changes the success flag of the
                        // LOG_FILES event.
                        uploadManager.notifyUploadLog(true, trackId, new UploadManager.UploadZipCallBack() {
                            @Override
                            public void onSuccess() {
                                new LogUploadRouteCallback(requestCode, PROCESS_UPLOAD_LOG_FILES).success(true).invoke();
                                sendLogUploadCountMessage(requestCode);
                            }

                            @Override
                            public void onFailed() {
                                new LogUploadRouteCallback(requestCode, PROCESS_UPLOAD_LOG_FILES).success(false).invoke();
                                sendLogUploadCountMessage(requestCode);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        // Without a track id nothing is uploaded and no counter was set, so
                        // COMPLETE is sent directly rather than through the handler.
                        new LogUploadRouteCallback(requestCode, PROCESS_CREATE_TRACK_ID).success(false).invoke();
                        // 生成trackId失败，需要上传数据完成，因trackId失败，所以截图和日志文件都不用上传
                        new LogUploadRouteCallback(requestCode, PROCESS_UPLOAD_COMPLETE).invoke(true);
                    }
                });
    }

    /**
     * Reports PROCESS_UPLOAD_SCREENSHOT and counts one pending upload down whatever the result.
     */
    private static void uploadScreenshot(UploadManager uploadManager, final String trackId,
                                         final int requestCode, Bitmap bitmap) {
        uploadManager.uploadScreenshot(trackId, bitmap, new UploadManager.UploadCallback() {
            @Override
            public void onUploadSuccess(String screenshotUrl) {
                LogUploadRouteCallback logUploadRouteCallback = new LogUploadRouteCallback(
                        requestCode, PROCESS_UPLOAD_SCREENSHOT);
                // An empty URL counts as a failed upload even though the callback reported
                // success.
                if (TextUtils.isEmpty(screenshotUrl)) {
                    logUploadRouteCallback.success(false);
                } else {
                    logUploadRouteCallback.success(true).screenshot(screenshotUrl);
                }
                logUploadRouteCallback.invoke();
                sendLogUploadCountMessage(requestCode);
            }

            @Override
            public void onUploadFailure(Throwable ex) {
                new LogUploadRouteCallback(requestCode, PROCESS_UPLOAD_SCREENSHOT).success(false).invoke();
                sendLogUploadCountMessage(requestCode);
            }
        });
    }

    private static void sendLogUploadCountMessage(int requestCode) {
        logUploadCountHandler.sendEmptyMessage(requestCode);
    }

    private static void initLogUploadCount(int requestCode, int count) {
        logUploadCountArray.put(requestCode, count);
    }

    /**
     * One progress event: values set through the chained setters become entries in the map passed
     * to Router.invokeCallback.
     */
    static class LogUploadRouteCallback {

        private int requestCode;
        private int process;
        /**
         * -1 means unset, so the map gets no "success" key, as for BEGIN and COMPLETE; otherwise
         * it holds 1 or 0.
         */
        private int success = -1;
        private String screenshotUrl = null;
        private String trackId = null;

        private LogUploadRouteCallback(int requestCode, int process) {
            this.requestCode = requestCode;
            this.process = process;
        }

        private LogUploadRouteCallback success(boolean success) {
            this.success = success ? 1 : 0;
            return this;
        }

        private LogUploadRouteCallback screenshot(String url) {
            this.screenshotUrl = url;
            return this;
        }

        private LogUploadRouteCallback trackId(String trackId) {
            this.trackId = trackId;
            return this;
        }

        private void invoke() {
            invoke(false);
        }

        /**
         * The map always holds "process"; the other keys are added only when set and non-empty.
         * For example, a CREATE_TRACK_ID success yields process 1, success 1 and the trackId. The
         * call is posted to the main looper, so Router sees every event on the main thread.
         */
        private void invoke(final boolean isFinal) {
            final Map<String, Object> map = new HashMap<>();
            map.put("process", process);
            if (success != -1) {
                map.put("success", success);
            }
            if (!TextUtils.isEmpty(screenshotUrl)) {
                map.put("screenshotUrl", screenshotUrl);
            }
            if (!TextUtils.isEmpty(trackId)) {
                map.put("trackId", trackId);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Router.invokeCallback(requestCode, map, isFinal);
                }
            });
        }
    }

}
