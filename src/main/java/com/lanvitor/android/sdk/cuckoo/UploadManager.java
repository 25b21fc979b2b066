/*
 * Collects app log archives and screenshots and sends them to a log server, keeping files that
 * cannot be sent yet for a later try. A lazily built singleton, on construction, picks up leftover
 * files from the upload directory, retries them over Wi-Fi, reports crash counts, listens for
 * network changes and starts a worker thread fed by a shared queue. notifyUploadLog queues work
 * that archives logs, regroups the extracted files, rezips them as cuckoo_<trackId>.zip and hands
 * the zip to uploadFile, which sends it or adds it to the waiting set. Track ids come from the
 * getId requests and are later recovered from zip file names. BASE_URL_SELECTOR must be assigned
 * before the first getInstance call.
 */
package com.lanvitor.android.sdk.cuckoo;

import android.accounts.NetworkErrorException;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArraySet;

import com.lanvitor.android.himekaidou.Himekaidou;
import com.lanvitor.android.himekaidou.HimekaidouConfig;
import com.lanvitor.android.sdk.cuckoo.entity.StaticInfoBean;
import com.lanvitor.android.sdk.cuckoo.entity.TrackIdBean;
import com.lanvitor.android.sdk.cuckoo.entity.UploadFileBean;
import com.lanvitor.android.sdk.cuckoo.entity.UploadScreenShotBean;
import com.lanvitor.android.sdk.cuckoo.net.CuckooService;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;
import com.lanvitor.android.sdk.cuckoo.utils.DeviceInfoCollector;
import com.lanvitor.android.sdk.cuckoo.utils.FileUtils;
import com.lanvitor.android.sdk.cuckoo.utils.LogUploadUtils;
import com.lanvitor.android.sdk.cuckoo.utils.NetworkChangeReceiver;
import com.lanvitor.android.sdk.cuckoo.utils.SpManager;
import com.lanvitor.android.sdk.cuckoo.utils.ThreadPoolUtil;
import com.lanvitor.android.sdk.cuckoo.utils.UploadLogThread;
import com.lanvitor.android.sdk.hototogisu.HototogisuSdk;
import com.lanvitor.android.sdk.hototogisu.interfaces.ArchiveListener;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

public final class UploadManager {

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes, that is 5 MiB.
     */
    public static final long DEFAULT_UPLOAD_THRESHOLD = 1024 * 1024 * 5;
    /**
     * Only an HTTP 200 counts as success; callers below treat any other status as a failed
     * request.
     */
    private static final int NETWORK_SUCCESS = 200;
    /**
     * 上传日志服务器
     */
    public static final String UPLOAD_URL_LOCAL = "http://cuckoo.corp-dev.example";
    public static final String UPLOAD_URL_DEV = "http://cuckoo-dev.corp-dev.example";
    public static final String UPLOAD_URL_TEST = "http://cuckoo-test.corp-dev.example ";
    public static final String UPLOAD_URL_PREPUBLIC = "http://cuckoo-pre.corp-dev.example";
    public static final String UPLOAD_URL_PROD = "https://cuckoo.corp.example";

    /**
     * Chooses the log server base address and is read in the constructor, so it must be set before
     * the instance is first built or construction fails with a null reference.
     */
    public static BaseUrlSelector BASE_URL_SELECTOR;
    private static final String H5_URL_PROD = "https://f2e-assets.company.example";
    private static final String H5_URL_PRE = "https://f2e.prepub.company.example";
    private static final String H5_URL_DEV = "http://f2e.company-dev.example";

    /**
     * The test and dev environments share the same address.
     */
    public static final BaseUrlSelector H5_URL_SELECTOR = new BaseUrlSelector.Builder()
            .setProdUrl(H5_URL_PROD)
            .setPreUrl(H5_URL_PRE)
            .setTestUrl(H5_URL_DEV)
            .setDevUrl(H5_URL_DEV)
            .build();

    private final CuckooService service = NetworkSdk.getService(CuckooService.class);
    private static UploadManager instance;
    /**
     * Byte limit above which uploadFile holds a zip back off Wi-Fi. It stays 0 until init assigns
     * it after the instance is built, so until then every non-empty file counts as over the limit.
     */
    private static long uploadThreshold;
    //等待上传的文件
    private Set<File> waitUploadFile = Collections.synchronizedSet(new ArraySet<File>());
    private UploadLogThread uploadLogThread;
    /**
     * Shared with uploadLogThread, which runs the work that notifyUploadLog adds here.
     */
    private ConcurrentLinkedQueue<UploadLogThread.AbstractCallBackRunnable> mCacheLogQueue = new ConcurrentLinkedQueue<>();

    private Himekaidou himekaidou;
    /**
     * Last track id obtained, restored from storage at construction and replaced after each
     * successful getId response.
     */
    private String preTrackId;

    /**
     * Order matters: scanCache must fill waitUploadFile before uploadCacheFiles inspects it, and
     * the listener keeps retrying waiting files on later switches to Wi-Fi.
     */
    private UploadManager() {
        //扫描出缓存的文件
        scanCache();
        //上传缓存的文件
        uploadCacheFiles();
        //上传一下crash的次数
        uploadCrashCount();
        //添加上传网络观察者
        addNetWorkChangeListener();

        uploadLogThread = new UploadLogThread(mCacheLogQueue);
        uploadLogThread.start();

        //初始化上次的 TrackID
        preTrackId = LogUploadUtils.readLastTrackId();

        HimekaidouConfig config;
        // When the chosen upload server is production, a fixed private-bucket configuration is
        // used; every other environment falls back to the default image configuration.
        if (BASE_URL_SELECTOR.select().equals(UPLOAD_URL_PROD)) {
            config = new HimekaidouConfig.Builder()
                    .setStsServer("https://himekaidou-lite.company.example/aliyun_oss/company-private/web_sts_token")
                    .setBucketName("company-private")
                    .setEndpoint("https://oss-cn-hangzhou.aliyuncs.com").build();
        } else {
            config = HimekaidouConfig.getImgConfig();
        }
        himekaidou = new Himekaidou(config);
    }


    /**
     * Double-checked locking, so the constructor and its side effects (scans, uploads, receiver
     * registration, thread start) run once per process.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The instance is built before the threshold is read, so the constructor's own cache retry
     * runs with uploadThreshold still 0; that retry checks only for Wi-Fi, not size.
     */
    static void init() {
        getInstance();
        uploadThreshold = Cuckoo.extraInfo.getUploadThreshold();
    }

    /**
     * 添加网络状态变化的监听器
     */
    private void addNetWorkChangeListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        NetworkChangeReceiver listener = new NetworkChangeReceiver();
        listener.setNetWorkChangeListener(new NetworkChangeReceiver.NetWorkChangeListener() {
            @Override
            public void onNetWorkChange(String type) {
                // Only a change reported as WIFI, in any letter case, triggers a retry; switches
                // to other network types leave waiting files where they are.
                if ("WIFI".equalsIgnoreCase(type)) {
                    //如果网络切换到wifi状态，就上传缓存的文件
                    uploadCacheFiles();
                }
            }
        });
        // Registered on the application context, so the receiver is tied to the application rather
        // than to any single screen.
        Cuckoo.getApplication().registerReceiver(listener, filter);
    }

    /**
     * 扫描缓存文件
     */
    private void scanCache() {
        // Every entry of the directory is added; entries that are not regular files or whose names
        // carry no track id are skipped later by uploadCacheFiles.
        File dir = new File(LogUploadUtils.UPLOAD_PATH);
        if (dir.exists() && dir.isDirectory()) {
            Collections.addAll(waitUploadFile, dir.listFiles());
        }
    }

    //======================以下为与服务器交互的API========================


    /**
     * 获取上传日志需要的TrackId
     *
     * @param trackIdCallBack 获取后的回调
     */
    public void getId(final TrackIdCallBack trackIdCallBack) {
        // Static device info is gathered here with an empty argument; the second overload lets the
        // caller supply it instead.
        StaticInfoBean staticInfo = Cuckoo.staticInfoCollect.getStaticInfo("");
        Call<StdResponse<TrackIdBean>> call = service.getTrackIdWithInfo(staticInfo);
        call.enqueue(new Callback<StdResponse<TrackIdBean>>() {
            @Override
            public void onResponse(@NonNull Call<StdResponse<TrackIdBean>> call, @NonNull Response<StdResponse<TrackIdBean>> response) {
                // A 200 with a missing body or data still reports success, with an empty track id,
                // and that empty id is also cached and persisted.
                if (response.code() == NETWORK_SUCCESS) {
                    StdResponse<TrackIdBean> body = response.body();
                    String trackId = "";
                    if (body != null && body.getData() != null) {
                        trackId = body.getData().getTrackId();
                    }
                    trackIdCallBack.onSuccess(trackId);

                    // Cached after the callback returns and written to storage, so the constructor
                    // can restore it on the next start.
                    preTrackId = trackId;
                    LogUploadUtils.writeTrackId(trackId);
                } else {
                    trackIdCallBack.onError(new NetworkErrorException("网络请求失败,code为：" + response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<StdResponse<TrackIdBean>> call, @NonNull Throwable t) {
                trackIdCallBack.onError(new NetworkErrorException(t));
            }
        });
    }

    /**
     * Same request and handling as the overload above, but with caller-supplied static info.
     */
    public void getId(StaticInfoBean staticInfo, final TrackIdCallBack trackIdCallBack) {
        Call<StdResponse<TrackIdBean>> call = service.getTrackIdWithInfo(staticInfo);
        call.enqueue(new Callback<StdResponse<TrackIdBean>>() {
            @Override
            public void onResponse(@NonNull Call<StdResponse<TrackIdBean>> call, @NonNull Response<StdResponse<TrackIdBean>> response) {
                if (response.code() == NETWORK_SUCCESS) {
                    StdResponse<TrackIdBean> body = response.body();
                    String trackId = "";
                    if (body != null && body.getData() != null) {
                        trackId = body.getData().getTrackId();
                    }
                    trackIdCallBack.onSuccess(trackId);

                    preTrackId = trackId;
                    LogUploadUtils.writeTrackId(trackId);
                } else {
                    trackIdCallBack.onError(new NetworkErrorException("网络请求失败,code为：" + response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<StdResponse<TrackIdBean>> call, @NonNull Throwable t) {
                trackIdCallBack.onError(new NetworkErrorException(t));
            }
        });
    }

    /**
     * 上传用户截图
     *
     * @param bitmap  截图
     */
    public Call<StdResponse<UploadFileBean>> uploadScreenshot(String trackId, Bitmap bitmap) {
        // Returns the call without running it; the caller must execute or enqueue it. The form
        // part is named <trackId>_screenshot.png, so track id ab12cd34 gives
        // ab12cd34_screenshot.png.
        MultipartBody.Part multiPart = MultipartBody.Part.createFormData("file",
                trackId + "_screenshot.png",
                RequestBody.create(MediaType.parse("image/png"), CommonUtils.bm2byte(bitmap)));
        return service.uploadScreenshot(trackId, multiPart);
    }

    public void uploadScreenshot(final String trackId, Bitmap bitmap, final UploadCallback callback) {

        // Two steps: the bitmap bytes are stored under /cuckoo/<trackId>_screenshot.png, then the
        // returned URL is reported to the server together with the track id. A null callback is
        // allowed at every step.
        himekaidou.uploadFile(CommonUtils.bm2byte(bitmap), null, "/cuckoo/" + trackId + "_screenshot.png", new com.lanvitor.android.himekaidou.Callback<String>() {

            @Override
            public void onSuccess(final String url) {
                final UploadScreenShotBean uploadScreenShotBean = new UploadScreenShotBean();
                uploadScreenShotBean.setTrackId(trackId);
                uploadScreenShotBean.setScreenshotUrl(url);
                service.uploadScreenshot(uploadScreenShotBean).enqueue(new Callback<StdResponse<Void>>() {
                    @Override
                    public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                        // Any server response, whatever its status code, reports the stored image
                        // URL as success.
                        if (callback != null) {
                            callback.onUploadSuccess(url);
                        }
                    }

                    @Override
                    public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                        if (callback != null) {
                            callback.onUploadFailure(t);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onUploadFailure(e);
                }
            }
        });
    }

    /**
     * 上传crash次数
     */
    private void uploadCrashCount() {
        String appName = Cuckoo.getInfoProvider().provideAppName();
        String versionName = Cuckoo.getInfoProvider().provideAppVersion();
        String bundleId = Cuckoo.getInfoProvider().provideBundleId();
        int crashCount = SpManager.getInstance().getAppCrashCount();
        int totalCount = SpManager.getInstance().getAppLauncherCount();

        // Sent once launches reach 10 or any crash is recorded: 12 launches with 0 crashes, or 3
        // launches with 1 crash, are sent; 9 launches with 0 crashes are not.
        if (totalCount >= 10 || crashCount >= 1) {
            service.uploadCrash(appName, versionName, bundleId, crashCount, totalCount).enqueue(new Callback<StdResponse<Void>>() {
                @Override
                public void onResponse(@NonNull Call<StdResponse<Void>> call, @NonNull Response<StdResponse<Void>> response) {
                    if (response.code() == NETWORK_SUCCESS) {
                        //上传成功,清空值
                        SpManager.getInstance().setAppCrashCount(0);
                        SpManager.getInstance().setAppLauncherCount(0);
                    }
                }

                // On failure the counters are kept, so they keep growing and are reported on a
                // later start.
                @Override
                public void onFailure(@NonNull Call<StdResponse<Void>> call, @NonNull Throwable t) {

                }
            });
        }
    }

    /**
     * Retries waiting files only on Wi-Fi. The checks are repeated inside the task because the
     * network or the set may change during the delay of 50 given to executeDelayed.
     */
    private void uploadCacheFiles() {
        if (checkIsWifi() && waitUploadFile.size() != 0) {
            ThreadPoolUtil.UPLOAD.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    if (checkIsWifi() && waitUploadFile.size() != 0) {
                        Iterator<File> it = waitUploadFile.iterator();
                        while (it.hasNext()) {
                            File file = it.next();
                            if (file.exists() && file.isFile()) {
                                // Names with no track id stay in the set and are skipped again on
                                // every pass.
                                String trackId = getId(file.getName());
                                if (trackId == null) {
                                    continue;
                                }
                                // An empty zip is deleted from disk and skipped without being
                                // sent.
                                if (file.length() == 0) {
                                    CommonUtils.log("删除zip文件： " + getFileInfo(file));
                                    file.delete();
                                    continue;
                                }
                                MultipartBody.Part multiPart = MultipartBody.Part.createFormData("file",
                                        file.getName(),
                                        RequestBody.create(MediaType.parse("application/zip"), file));
                                try {
                                    // The blocking execute runs on the upload pool. Only a 200
                                    // deletes the file and drops it from the set through the
                                    // iterator; any other result leaves it for the next Wi-Fi
                                    // change.
                                    if (service.uploadFile(trackId, multiPart).execute().code() == NETWORK_SUCCESS) {
                                        CommonUtils.log("缓存日志上传成功：" + getFileInfo(file));
                                        FileUtils.deleteFile(file);
                                        it.remove();
                                    } else {
                                        CommonUtils.log("缓存日志上传失败：" + file.getName());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    CommonUtils.log("缓存日志上传失败：" + getFileInfo(file) + " 错误原因：" + getExceptionInfo(e));
                                }
                            }
                        }
                    }
                }
            }, 50);
        }
    }

    /**
     * 通过TrackId，上传日志文件
     *
     * @param trackId 日志的ID
     */
    public void notifyUploadLog(boolean needUploadOnAllNetwork, String trackId) {
        notifyUploadLog(needUploadOnAllNetwork, trackId, null);
    }

    /**
     * 通过TrackId，上传日志文件
     *
     * @param trackId 日志的ID
     * @param callBack 上传回调
     */
    public void notifyUploadLog(final boolean needUploadOnAllNetwork, final String trackId, final UploadZipCallBack callBack) {
        // Work is queued rather than run here; notifyRun below then wakes uploadLogThread, which
        // runs the queued items.
        mCacheLogQueue.add(uploadLogThread.new AbstractCallBackRunnable() {
            @Override
            public void run() {
                HototogisuSdk.notifyArchive(new ArchiveListener() {
                    @Override
                    public void archiveFinished(String zipPath) {
                        CommonUtils.log("trackId:" + trackId);
                        // The archive is unpacked into the upload directory, its files grouped by
                        // key into filesMap, merged per key, then rezipped as cuckoo_<trackId>.zip
                        // so uploadFile and the retry pass can read the id back from the name.
                        FileUtils.createOrExistsDir(LogUploadUtils.UPLOAD_PATH);

                        HashMap<String, List<File>> filesMap = new HashMap<>();
                        FileUtils.unzip(zipPath, LogUploadUtils.UPLOAD_PATH, filesMap);

                        List<File> files = integrationFile(filesMap);
                        File fileZip = FileUtils.zip(LogUploadUtils.UPLOAD_PATH, "cuckoo_" + trackId + ".zip", files);
                        if (fileZip.exists() && fileZip.isFile()) {
                            getInstance().uploadFile(fileZip, needUploadOnAllNetwork, callBack);
                        } else {
                            CommonUtils.log("日志归档打包失败");
                        }

                        // Called whether or not packing succeeded, telling the log thread this
                        // item is done.
                        notifyFinish();
                    }
                });
            }
        });
        uploadLogThread.notifyRun();
    }

    /**
     * Produces one file per non-empty key: a single file is renamed, several are sorted and
     * concatenated, both into [key].csv.txt in the upload directory. Key net with three parts
     * yields one [net].csv.txt. An empty map yields null, and a failed rename drops that key's
     * file.
     */
    private List<File> integrationFile(Map<String, List<File>> filesMap) {
        if (!filesMap.isEmpty()) {
            List<File> fileList = new ArrayList<>();
            for (String key : filesMap.keySet()) {
                List<File> files = filesMap.get(key);
                if (!files.isEmpty()) {
                    String integrationFileName = LogUploadUtils.UPLOAD_PATH + File.separator + "[" + key + "].csv.txt";
                    if (files.size() == 1) {
                        //单个文件，修改文件名称
                        if (files.get(0).renameTo(new File(integrationFileName))) {
                            fileList.add(new File(integrationFileName));
                        }
                    } else {
                        FileUtils.sortFiles(files);
                        File integrationFile = FileUtils.combineFiles(files, integrationFileName);
                        fileList.add(integrationFile);
                    }
                }
            }
            return fileList;
        }
        return null;
    }

    /**
     * 上传日志文件
     */
    public void uploadFile(File file) {
        uploadFile(file, false, null);
    }

    /**
     * 上传日志文件
     *
     * @param file 需要上传的文件
     * @param needUploadOnAllNetwork 是否需要在所有网络下上传
     */
    public void uploadFile(final File file, final boolean needUploadOnAllNetwork, final UploadZipCallBack callBack) {
        // Missing, non-regular or empty files are ignored, with no callback.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            return;
        }

        // Sent now when forced, small enough, or on Wi-Fi. With a 5 MiB threshold, a 3 MB zip on
        // mobile data goes at once, while an 8 MB one without the flag is added to waitUploadFile,
        // reported as failed and retried on the next switch to Wi-Fi.
        if (needUploadOnAllNetwork || file.length() <= uploadThreshold || checkIsWifi()) {
            ThreadPoolUtil.UPLOAD.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the pool thread because the file or the network may have
                    // changed since the task was submitted.
                    if (!file.exists() || !file.isFile()) {
                        return;
                    }

                    if (!needUploadOnAllNetwork && file.length() > uploadThreshold && !checkIsWifi()) {
                        return;
                    }
                    //从文件名中获取trackId
                    String trackId = getId(file.getName());
                    if (trackId == null) {
                        CommonUtils.log("上传失败" + file.getName() + " 错误原因: trackId获取失败");
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                        return;
                    }

                    MultipartBody.Part multiPart = MultipartBody.Part.createFormData("file", file.getName(),
                            RequestBody.create(MediaType.parse("application/zip"), file));
                    try {
                        // Success deletes the zip; a non-200 status or an I/O error keeps it on
                        // disk and in waitUploadFile for a Wi-Fi retry.
                        if (service.uploadFile(trackId, multiPart).execute().code() == NETWORK_SUCCESS) {
                            CommonUtils.log("上传成功: " + getFileInfo(file));
                            //删除文件
                            FileUtils.deleteFile(file);
                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                        } else {
                            CommonUtils.log("上传失败: " + getFileInfo(file));
                            waitUploadFile.add(file);
                            if (callBack != null) {
                                callBack.onFailed();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        CommonUtils.log("上传失败: " + getFileInfo(file) + " 错误原因: " + getExceptionInfo(e));
                        waitUploadFile.add(file);
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                    }
                }
            });
        } else {
            CommonUtils.log("不符合上传网络条件,添加到缓存队列");
            waitUploadFile.add(file);
            if (callBack != null) {
                callBack.onFailed();
            }
        }
    }

    private String getFileInfo(File file) {
        if (file == null) {
            return "file is null";
        }
        // Size uses integer division by 1000, so 2,500 bytes prints as 2kb and anything under 1000
        // bytes as 0kb.
        return "fileName : " + file.getName() + "   fileSize : " + file.length() / 1000 + "kb";
    }

    private String getExceptionInfo(Exception e) {
        if (e == null) {
            return "null";
        }
        return e.toString() + "   cause : " + e.getCause();
    }

    private boolean checkIsWifi() {
        // Network type 1 from DeviceInfoCollector is what this class treats as Wi-Fi.
        return DeviceInfoCollector.getNetType(Cuckoo.getApplication()) == 1;
    }

    /**
     * Both getId overloads report through this interface; onSuccess may receive an empty string.
     */
    public interface TrackIdCallBack {
        void onSuccess(String trackId);

        void onError(Exception e);
    }

    /**
     * onFailed is also called when a file is only deferred to the waiting set, not just when a
     * request fails.
     */
    public interface UploadZipCallBack {
        void onSuccess();

        void onFailed();
    }

    /**
     * onUploadSuccess receives the URL of the stored image, not a server reply.
     */
    public interface UploadCallback {
        void onUploadSuccess(String imageUrl);

        void onUploadFailure(Throwable t);
    }

    @Nullable
    private String getId(String name) {
        return CommonUtils.getSubUtilSimple(name, "cuckoo_(\\w{8}).zip");
    }

    /**
     * Returns the id cached by the last successful getId response, or the one restored at
     * construction.
     */
    public String getPreTrackId() {
        return preTrackId;
    }
}
