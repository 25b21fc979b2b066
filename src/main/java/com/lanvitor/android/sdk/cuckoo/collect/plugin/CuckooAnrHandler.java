/*
 * Watches the main thread for hangs through ANRWatchDog. On each report it records the hang as an
 * ExceptionBean, commits it urgently, and persists a static-info snapshot and a screenshot path in
 * SpManager. A later uploadLogIfAnr call picks up that snapshot: it fetches a track id, clears the
 * snapshot and waits for HototogisuSdk to archive logs. It then uploads the screenshot and the
 * renamed zip, feeding each result into a CommonUploadCallBackWrapper. The instance comes from
 * getInstance, and detection starts only after initCollect.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.lanvitor.android.anrwatchdog.ANRError;
import com.lanvitor.android.anrwatchdog.ANRWatchDog;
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

public class CuckooAnrHandler extends BasePlugin implements ANRWatchDog.ANRListener {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CuckooAnrHandler instance;
    private ANRWatchDog anrWatchDog;

    private CuckooAnrHandler(Application application) {
        super(application);
    }

    /**
     * Only the first call's application is used; later arguments are ignored once the instance
     * exists.
     */
    public static CuckooAnrHandler getInstance(Application application) {
        if (instance == null) {
            synchronized (CuckooAnrHandler.class) {
                if (instance == null) {
                    instance = new CuckooAnrHandler(application);
                }
            }
        }
        return instance;
    }

    /**
     * Registers this object as the watchdog's listener before starting it, so hangs are delivered
     * to onAppNotResponding.
     */
    @MainThread
    public void initCollect() {
        anrWatchDog = new ANRWatchDog(10000);
        anrWatchDog.setANRListener(this);
        anrWatchDog.start();
    }

    @Override
    public PluginConfig getPluginConfig() {
        return new PluginConfig("ANR").setLogLevel(PluginConfig.URGENT);
    }

    @Override
    public void notifyCommitData() {

    }

    /**
     * Sets channel 3 on the shared collector before taking the snapshot (the crash handler uses
     * 2), then stores it where uploadLogIfAnr looks for it.
     */
    private void saveAnrStaticInfo(String carshInfoType) {
        Cuckoo.staticInfoCollect.setChannel(3);
        StaticInfoBean staticInfoBean = Cuckoo.staticInfoCollect.getStaticInfo(carshInfoType);
        SpManager.getInstance().setAnrStaticInfo(staticInfoBean);
    }

    /**
     * Screenshots the current activity into ANR_DIR; only onFinish stores a path, so a failed
     * capture leaves whatever path SpManager already held.
     */
    private void saveAnrPicture() {
        CaptureManager captureManager = new CaptureManager();
        captureManager.lowVersionCapture(Cuckoo.getCurrentActivity(), new CaptureListener() {
            @Override
            public void onFinish(Bitmap bitmap) {
                String bitmapUrl = FileUtils.saveBitmap(LogUploadUtils.ANR_DIR, bitmap);
                SpManager.getInstance().setAnrPicture(bitmapUrl);
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onAppNotResponding(ANRError anrError) {
        CommonUtils.log("onAppNotResponding================");
        try {
            // The main looper's thread is recorded because the hang concerns it, whichever thread
            // delivers this callback.
            Thread mainThread = Looper.getMainLooper().getThread();
            ExceptionBean exceptionBean = new ExceptionBean();
            String info = new ExtractExceptionInfoTool().getStackTraceInfo(anrError);
            exceptionBean.setDetails(info);
            exceptionBean.setCause(anrError.getMessage());
            exceptionBean.setType(new ExtractExceptionInfoTool().getCause(anrError).getClass().getName());
            exceptionBean.setThreadId("Thread " + mainThread.getId());
            exceptionBean.setThreadName(mainThread.getName());
            exceptionBean.setCrashTime(System.currentTimeMillis());

            // The bean is committed before the snapshot and screenshot are saved; an exception in
            // any of these steps is caught below and only printed, so it does not propagate into
            // the watchdog.
            commitManager.commitDataOnMainThread(exceptionBean, getPluginConfig());

            saveAnrStaticInfo(exceptionBean.getType());
            saveAnrPicture();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, and does not call callBack, when no ANR snapshot is stored. Otherwise the
     * caller hears a failure from a missing track id, or a result once the zip upload ends.
     */
    public void uploadLogIfAnr(final CommonUploadCallBack callBack) {
        //检测本地是否有上次的ANR日志未上传
        final SpManager spManager = SpManager.getInstance();
        final StaticInfoBean staticInfoBean = spManager.getAnrStaticInfo();
        final CommonUploadCallBackWrapper callbackWrapper = new CommonUploadCallBackWrapper(callBack);

        if (staticInfoBean != null) {
            CommonUtils.log("检测到有ANR日志，开始上传");
            final UploadManager uploadManager = UploadManager.getInstance();
            final UploadManager finalUploadManager = uploadManager;
            uploadManager.getId(staticInfoBean, new UploadManager.TrackIdCallBack() {
                // Clearing the snapshot first keeps a later call from uploading the same ANR
                // again; the work then continues in archiveFinished.
                @Override
                public void onSuccess(final String trackId) {
                    //清除本地静态数据
                    spManager.setAnrStaticInfo(null);
                    //通知打包
                    HototogisuSdk.notifyArchive(new ArchiveListener() {
                        @Override
                        public void archiveFinished(String zipPath) {
                            // The track id reaches the wrapper only after archiving, and a
                            // non-empty id is just stored for the later results.
                            callbackWrapper.sendTrackId(trackId);
                            // The picture path is read and then cleared, and the file is deleted
                            // after decoding, so each screenshot is tried once.
                            String saveUrl = spManager.getAnrPicture();
                            //删除本地图片信息
                            spManager.setAnrPicture("");
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            // RGB_565 takes 2 bytes per pixel instead of 4, e.g. about 4.1 MB
                            // rather than 8.3 MB for a 1080x1920 screenshot.
                            opt.inPreferredConfig = Bitmap.Config.RGB_565;
                            //读取图片
                            Bitmap bitmap = CommonUtils.getBitMBitmap(saveUrl, opt);
                            //删除本地图片
                            FileUtils.deleteFile(saveUrl);
                            // Without a bitmap sendScreenshot is not called, so the caller's
                            // result comes from the zip upload with a null screenshot URL.
                            if (bitmap != null) {
                                finalUploadManager.uploadScreenshot(trackId, bitmap, new UploadManager.UploadCallback() {
                                    @Override
                                    public void onUploadSuccess(String url) {
                                        //上传成功之后，把图片url信息发过去
                                        if (TextUtils.isEmpty(url)) {
                                            // A null or empty URL is sent as "" so the wrapper's
                                            // non-null check passes and the result still reaches
                                            // the caller.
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
                                CommonUtils.log("未检测到ANR截图");
                            }

                            File file = new File(zipPath);
                            FileUtils.createOrExistsDir(LogUploadUtils.UPLOAD_PATH);
                            // Moves the archive into UPLOAD_PATH under a name built from the track
                            // id, e.g. id abc gives cuckoo_abc.zip.
                            String filePath = LogUploadUtils.UPLOAD_PATH + File.separator + "cuckoo_" + trackId + ".zip";

                            // If the rename fails, no zip result is recorded, and because
                            // sendScreenshot waits for one, nothing reaches the caller.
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

                // A failed id request sends an empty track id, which the wrapper reports as
                // failure; the snapshot stays stored for a later attempt.
                @Override
                public void onError(Exception e) {
                    callbackWrapper.sendTrackId("");
                }
            });
        }

    }
}
