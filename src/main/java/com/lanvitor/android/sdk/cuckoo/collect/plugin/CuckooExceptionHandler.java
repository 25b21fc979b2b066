/*
 * Replaces the default uncaught-exception handler with this plugin, keeping the previous one. On a
 * crash it builds an ExceptionBean from the throwable and commits it urgently. It then persists a
 * static-info snapshot and a screenshot path in SpManager and bumps a stored crash count. Finally
 * it hands the crash to the previous handler or kills the process. uploadLogIfCrash uploads the
 * stored data on a later run, following the same track-id, archive, screenshot and zip sequence as
 * the ANR handler.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.UploadManager;
import com.lanvitor.android.sdk.cuckoo.entity.ExceptionBean;
import com.lanvitor.android.sdk.cuckoo.entity.StaticInfoBean;
import com.lanvitor.android.sdk.cuckoo.interfaces.CommonUploadCallBack;
import com.lanvitor.android.sdk.cuckoo.trigger.capture.CaptureListener;
import com.lanvitor.android.sdk.cuckoo.trigger.capture.CaptureManager;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;
import com.lanvitor.android.sdk.cuckoo.utils.ExtractExceptionInfoTool;
import com.lanvitor.android.sdk.cuckoo.utils.FileUtils;
import com.lanvitor.android.sdk.cuckoo.utils.LogUploadUtils;
import com.lanvitor.android.sdk.cuckoo.utils.SpManager;
import com.lanvitor.android.sdk.hototogisu.HototogisuSdk;
import com.lanvitor.android.sdk.hototogisu.collect.BasePlugin;
import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;
import com.lanvitor.android.sdk.hototogisu.interfaces.ArchiveListener;

import java.io.File;

public class CuckooExceptionHandler extends BasePlugin implements Thread.UncaughtExceptionHandler {
    /**
     * The handler that was installed before initCollect ran; null if there was none, in which case
     * exitApp ends the process.
     */
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    /**
     * Guards the persisted crash count so one pass through the handler adds at most one; it is
     * reset to 0 before delegating or exiting.
     */
    private int tempCrashCount = 0;
    private static volatile CuckooExceptionHandler instance;

    private CuckooExceptionHandler(Application application) {
        super(application);
    }

    public static CuckooExceptionHandler getInstance(Application application) {
        if (instance == null) {
            synchronized (CuckooExceptionHandler.class) {
                if (instance == null) {
                    instance = new CuckooExceptionHandler(application);
                }
            }
        }
        return instance;
    }

    @Override
    public void notifyCommitData() {

    }

    @MainThread
    public void initCollect() {
        // The previous handler must be read before this one is set, or there would be nothing to
        // chain to.
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            CommonUtils.log("uncaughtException  " + e.toString());
            ExceptionBean bean = new ExceptionBean();
            String info = new ExtractExceptionInfoTool().getStackTraceInfo(e);
            bean.setDetails(info);
            // Cause is the first stack frame of the extracted cause, in the form
            // pkg.Foo.bar(Foo.java:42). An empty stack trace throws here, the catch swallows it,
            // and the bean is not committed.
            String cause = new ExtractExceptionInfoTool().getCause(e).getStackTrace()[0].toString();
            bean.setCause(cause);
            bean.setType(new ExtractExceptionInfoTool().getCause(e).getClass().getName());

            // Thread id and name come from the crashing thread t, whereas the ANR handler records
            // the main thread.
            bean.setThreadId("Thread " + t.getId());
            bean.setThreadName(t.getName());
            bean.setCrashTime(System.currentTimeMillis());

            // Committing comes before saving the snapshot and the screenshot; failures in any of
            // these steps are only printed, and the finally block still runs.
            commitManager.commitDataOnMainThread(bean, getPluginConfig());

            saveStaticInfo(bean.getType());
            saveCrashPicture();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs even when collection failed, so the count update and the hand-off to the
            // previous handler or exitApp happen for each crash that reaches this method.
            if (tempCrashCount == 0) {
                tempCrashCount++;
                //记录app crash 次数的变化
                int crashCount = SpManager.getInstance().getAppCrashCount();
                SpManager.getInstance().setAppCrashCount(crashCount + 1);
            }
            // Delegating lets the previous handler end the app in its own way; without one,
            // exitApp kills the process directly.
            if (defaultUncaughtExceptionHandler != null) {
                tempCrashCount = 0;
                defaultUncaughtExceptionHandler.uncaughtException(t, e);
            } else {
                exitApp();
            }
        }
    }


    /**
     * Screenshots the current activity into CRASH_DIR; only onFinish stores the path, and a failed
     * capture stores nothing.
     */
    private void saveCrashPicture() {
        CaptureManager captureManager = new CaptureManager();
        captureManager.lowVersionCapture(Cuckoo.getCurrentActivity(), new CaptureListener() {
            @Override
            public void onFinish(Bitmap bitmap) {
                String bitmapUrl = FileUtils.saveBitmap(LogUploadUtils.CRASH_DIR, bitmap);
                SpManager.getInstance().setCrashPicture(bitmapUrl);
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void saveStaticInfo(String carshInfoType) {
        // Channel 2 is set on the shared collector before the snapshot is taken (the ANR handler
        // uses 3); uploadLogIfCrash reads the stored bean back.
        Cuckoo.staticInfoCollect.setChannel(2);
        StaticInfoBean staticInfoBean = Cuckoo.staticInfoCollect.getStaticInfo(carshInfoType);
        SpManager.getInstance().setCrashStaticInfo(staticInfoBean);
    }

    private void exitApp() {
        // Resets the guard before killing its own process; System.exit(1) runs only if the kill
        // call returns.
        tempCrashCount = 0;
        //干掉当前的程序
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }


    @Override
    public PluginConfig getPluginConfig() {
        // Tagged crash with the URGENT level, the same level the ANR plugin uses.
        return new PluginConfig("crash").setLogLevel(PluginConfig.URGENT);
    }

    /**
     * Does nothing, and does not call callBack, when no crash snapshot is stored; otherwise
     * results come through the wrapper as the track id, screenshot and zip steps finish.
     */
    public void uploadLogIfCrash(final CommonUploadCallBack callBack) {
        //检测本地是否有上次的Crash日志未上传
        final SpManager spManager = SpManager.getInstance();
        final StaticInfoBean staticInfoBean = spManager.getCrashStaticInfo();
        final CommonUploadCallBackWrapper callbackWrapper = new CommonUploadCallBackWrapper(callBack);

        if (staticInfoBean != null) {
            CommonUtils.log("检测到有崩溃日志，开始上传");
            final UploadManager uploadManager = UploadManager.getInstance();
            final UploadManager finalUploadManager = uploadManager;
            uploadManager.getId(staticInfoBean, new UploadManager.TrackIdCallBack() {
                // Clearing the snapshot before archiving keeps a later call from uploading the
                // same crash again.
                @Override
                public void onSuccess(final String trackId) {
                    //清除本地静态数据
                    spManager.setCrashStaticInfo(null);
                    //通知打包
                    HototogisuSdk.notifyArchive(new ArchiveListener() {
                        @Override
                        public void archiveFinished(String zipPath) {
                            callbackWrapper.sendTrackId(trackId);
                            // The picture path is cleared and its file deleted after decoding, so
                            // a screenshot is tried only once.
                            String saveUrl = spManager.getCrashPicture();
                            //删除本地图片信息
                            spManager.setCrashPicture("");
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            // RGB_565 halves decoded bitmap memory compared with ARGB_8888, using
                            // 2 bytes per pixel instead of 4.
                            opt.inPreferredConfig = Bitmap.Config.RGB_565;
                            //读取图片
                            Bitmap bitmap = CommonUtils.getBitMBitmap(saveUrl, opt);
                            //删除本地图片
                            FileUtils.deleteFile(saveUrl);
                            // With no bitmap the screenshot step is skipped, and the caller's
                            // result arrives from the zip upload with a null screenshot URL.
                            if (bitmap != null) {
                                finalUploadManager.uploadScreenshot(trackId, bitmap, new UploadManager.UploadCallback() {
                                    @Override
                                    public void onUploadSuccess(String url) {
                                        //上传成功之后，把图片url信息发过去
                                        if (TextUtils.isEmpty(url)) {
                                            callbackWrapper.sendScreenshot("");
                                        } else {
                                            callbackWrapper.sendScreenshot(url);
                                        }
                                    }

                                    @Override
                                    public void onUploadFailure(Throwable error) {
                                        //上传出错，则返回一个空的图片url信息
                                        callbackWrapper.sendScreenshot("");
                                    }
                                });
                            } else {
                                CommonUtils.log("未检测到崩溃截图");
                            }

                            File file = new File(zipPath);
                            FileUtils.createOrExistsDir(LogUploadUtils.UPLOAD_PATH);
                            // The zip is moved to UPLOAD_PATH as cuckoo_<trackId>.zip; if the
                            // rename fails, the wrapper has no zip result, so nothing reaches the
                            // caller.
                            String filePath = LogUploadUtils.UPLOAD_PATH + File.separator + "cuckoo_" + trackId + ".zip";

                            if (file.renameTo(new File(filePath))) {
                                finalUploadManager.uploadFile(new File(filePath), false, new UploadManager.UploadZipCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        callbackWrapper.sendUploadFile(true);
                                    }

                                    @Override
                                    public void onFailed() {
                                        callbackWrapper.sendUploadFile(false);
                                    }
                                });
                            } else {
                                CommonUtils.log("日志重命名失败");
                            }
                        }
                    });
                }

                // An empty track id makes the wrapper report failure at once; the crash snapshot
                // stays stored for a retry.
                @Override
                public void onError(Exception e) {
                    callbackWrapper.sendTrackId("");
                }
            });
        }

    }
}
