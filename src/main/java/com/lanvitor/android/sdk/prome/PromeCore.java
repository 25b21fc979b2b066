/*
 * Does the upgrade work behind Prome. It holds the state set up by init (context, policy factory,
 * prompt handler, HTTP client, downloader, notification shower), and each entry point checks
 * hasInit first. Every check builds a new CheckProcess; all check entry points except
 * loadRemoteUpgradeInfo cancel the previously tracked process and track the new one through a weak
 * reference. Downloads are kept in a URL-keyed map, locked on the map, so the same URL is not
 * started twice. Before downloading, a completed earlier download is checked against the saved MD5
 * and installed or deleted. Progress and completion go to notifications and to local broadcasts on
 * "prome.download.action"; errors go to the prompt handler.
 */
package com.lanvitor.android.sdk.prome;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.check.CheckPolicyFactory;
import com.lanvitor.android.sdk.prome.check.CheckProcess;
import com.lanvitor.android.sdk.prome.download.DownloadListener;
import com.lanvitor.android.sdk.prome.download.FileDownloadExecutor;
import com.lanvitor.android.sdk.prome.download.FileDownloadRunnable;
import com.lanvitor.android.sdk.prome.impl.DfcPushUpgradePolicy;
import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.notification.NotifyShower;
import com.lanvitor.android.sdk.prome.prompt.PromptHandler;
import com.lanvitor.android.sdk.prome.prompt.PromptStrategy;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.MD5;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;
import com.lanvitor.android.sdk.prome.utils.PromeLog;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import okhttp3.OkHttpClient;

/**
 * 这里是升级核心功能代码片段
 *
 */

 class PromeCore {

    private Context context;
    private CheckPolicyFactory checkPolicyFactory;
    private PromptHandler promptHandler;
    private FileDownloadExecutor downloader;
    private NotifyShower notifyShower;
    /**
     * Set true as the last step of init, after the lifecycle callback is registered.
     */
    private boolean hasInit = false;
    /**
     * Points to the latest tracked check; when get() returns null there is nothing to cancel and
     * that step is skipped.
     */
    private WeakReference<CheckProcess> checkProcess;
    /**
     * Keys are download URLs, held weakly by WeakHashMap; every access is synchronized on the map
     * itself.
     */
    private WeakHashMap<String, FileDownloadRunnable> downloadProcess = new WeakHashMap<>();
    private OkHttpClient okHttpClient;

     void init(Application application, CheckPolicyFactory checkFactory, PromptHandler handler, OkHttpClient client) {
        okHttpClient = client;
        context = application;
        checkPolicyFactory = checkFactory;
        promptHandler = handler;

        // Each init call builds a new downloader and notification shower, replacing the earlier
        // ones.
        downloader = new FileDownloadExecutor();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notifyShower = new NotifyShower(0, context, notificationManager);
        // Registers the handler's lifecycle callback, if it has one, before the core counts as
        // initialized.
        attachApplication(application);
        hasInit = true;
    }

    Context getContext() {
        return context;
    }

    void setCheckPolicyFactory(CheckPolicyFactory factory) {
        checkPolicyFactory = factory;
    }

    /**
     * Needs both init and a factory; otherwise the call does nothing. isPromp only chooses the
     * PromptStrategy mode.
     */
    void checkUpgrade(boolean isPromp) {
        if (hasInit && checkPolicyFactory != null) {
            // 取消上一次的检查任务
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            CheckProcess newCheckProcess = new CheckProcess(checkPolicyFactory.create(),
                    new PromptStrategy(isPromp, promptHandler));
            newCheckProcess.checkUpgrade();
            // The reference is stored after the new check has been started, so the next call can
            // cancel it.
            checkProcess = new WeakReference<>(newCheckProcess);
        }
    }

    void checkUpgrade(CheckListener listener) {
        if (hasInit && checkPolicyFactory != null) {
            // 取消上一次的检查任务
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            // The caller's listener takes the place of a PromptStrategy.
            CheckProcess newCheckProcess = new CheckProcess(checkPolicyFactory.create(), listener);
            newCheckProcess.checkUpgrade();
            checkProcess = new WeakReference<>(newCheckProcess);
        }
    }

    void checkUpgrade(boolean isPromp, String appCode) {
        if (hasInit && checkPolicyFactory != null) {
            // 取消上一次的检查任务
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            // Same flow, but the policy comes from the appCode overload of create.
            CheckProcess newCheckProcess = new CheckProcess(checkPolicyFactory.create(appCode),
                    new PromptStrategy(isPromp, promptHandler));
            newCheckProcess.checkUpgrade();
            checkProcess = new WeakReference<>(newCheckProcess);
        }
    }

    /**
     * Needs only hasInit, not a factory, because the policy is built from the push content.
     */
    void pushCheckUpgrade(String content) {
        if (hasInit) {
            // 取消上一次的检查任务
            if (checkProcess != null && checkProcess.get() != null) {
                checkProcess.get().cancelCheck();
            }
            CheckProcess newCheckProcess = new CheckProcess(new DfcPushUpgradePolicy(content),
                    new PromptStrategy(false, promptHandler));
            newCheckProcess.checkUpgrade();
            checkProcess = new WeakReference<>(newCheckProcess);
        }
    }

    /**
     * The flow goes from a duplicate check, to model setup, to reuse or cleanup of an earlier
     * download, to a new runnable. Before init it returns at once.
     */
    void startDownload(final String downloadUrl, boolean show) {
        if (!hasInit) {
            return;
        }
        // 第一步：检查是否正在下载
        synchronized (downloadProcess) {
            // A runnable still registered for this URL means a download is in progress, so the
            // call is ignored.
            if (downloadProcess.get(downloadUrl) != null) {
                return;
            }
        }

        // 第二步：初始化下载模型
        final FileDownloadModel downloadModel = new FileDownloadModel();
        downloadModel.setUrl(downloadUrl);
        // The file name comes from the URL, so the same URL finds the same saved info file on
        // later calls.
        downloadModel.setFileName(FileUtils.generateFileName(downloadUrl));
        downloadModel.setPath(FileUtils.getDefaultSaveRootPath());

        // 第三步：假如目标文件已经存在，直接走安装逻辑（状态 2 为已下载完成）
        FileDownloadModel historyInfoModel = PromeUtils.getDownloadModelFromLocal(downloadModel.getInfoFilePath());
        // For a status-2 record, an existing file that passes MD5 is installed and the method
        // returns. A file failing MD5 clears the notification and deletes the files. A missing
        // file or missing upgrade info also deletes them. Any other status keeps the saved model
        // for the runnable.
        if (historyInfoModel != null && historyInfoModel.getStatus() == 2) {
            String historyFilePath = historyInfoModel.getTargetFilePath();
            File historyFile = new File(historyFilePath);
            UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
            if (historyFile.exists() && upgradeInfo != null) {
                if (MD5.checkMD5(upgradeInfo.getFileMd5(), historyFile)) {
                    PlatformUtils.installApk(Prome.getContext(), historyFile);
                    return;
                } else {
                    notifyShower.onCancel();
                    PromeUtils.deleteDownloadFiles(downloadModel);
                }
            } else {
                PromeUtils.deleteDownloadFiles(downloadModel);
            }

            // Drops the record after cleanup so the new model is used below.
            historyInfoModel = null;
        }

        // 第四步：开启下载
        FileDownloadModel fileDownloadModel = historyInfoModel;
        // Records that are not complete are passed to the runnable with their stored state; only
        // absent or discarded records fall back to the new model.
        if (fileDownloadModel == null) {
            fileDownloadModel = downloadModel;
        }

        // The show flag is passed into the runnable together with this listener, which drives
        // notifications, broadcasts and prompts.
        FileDownloadRunnable downloadRunnable = new FileDownloadRunnable(okHttpClient, fileDownloadModel, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long current, long total) {
                notifyShower.updateNotification(current, total);

                // Action type 1 marks a progress event, and type 3 in sendNotifyFinishBroad marks
                // completion; receivers tell them apart by ext_download_action_type.
                Intent intent = new Intent("prome.download.action");
                intent.putExtra("ext_download_action_type", 1);
                intent.putExtra("ext_download_progress", (int)current);
                intent.putExtra("ext_download_total", (int)total);
                LocalBroadcastManager.getInstance(Prome.getContext()).sendBroadcast(intent);
            }

            @Override
            public void onFinish(String targetFilePath) {
                // 第五步：下载完成回调，记录下载信息，设置下载完成用户数据
                synchronized (downloadProcess) {
                    // Removed before verification, so the same URL can be downloaded again whether
                    // or not the check passes.
                    downloadProcess.remove(downloadUrl);
                }
                PromeLog.i("Download finish->" + targetFilePath);
                File targetFile = new File(targetFilePath);
                UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                // Without saved upgrade info nothing else happens: no MD5 check, no notification
                // and no broadcast.
                if (upgradeInfo != null) {
                    if (MD5.checkMD5(upgradeInfo.getFileMd5(), targetFile)) {
                        // Stores the finished path in the saved upgrade info before the
                        // notification and broadcast.
                        updateSavedUpgradeInfo(upgradeInfo, targetFilePath);
                        notifyShower.onComplete(targetFilePath);
                        sendNotifyFinishBroad(targetFilePath);
                    } else {
                        notifyShower.onCancel();
                        // The files to delete are located through a model built from upgradeInfo,
                        // not from the download model.
                        PromeUtils.deleteDownloadFiles(PromeUtils.create(upgradeInfo));
                        // ST_FORCE shows the upgrade prompt again after the error. Any other
                        // strategy only shows a message, with true passed as the second argument.
                        if (upgradeInfo.getUpgradeStrategy() == UpgradeInfo.ST_FORCE) {
                            promptHandler.showErrorMsg("文件校验不匹配，请重新下载", false);
                            promptHandler.showUpgradePrompt(upgradeInfo);
                        } else {
                            promptHandler.showErrorMsg("文件校验不匹配，请尝试重新下载", true);
                        }
                    }
                }
            }

            // Writes the finished file path back into the same upgrade file that start-up reuse
            // reads.
            private void updateSavedUpgradeInfo(UpgradeInfo upgradeInfo, String targetFilePath) {
                upgradeInfo.setLocalFinishFilePath(targetFilePath);
                PromeUtils.saveLocal(upgradeInfo, FileUtils.getUpgradeFilePath());
            }

            private void sendNotifyFinishBroad(String targetFilePath) {
                Intent intent = new Intent("prome.download.action");
                intent.putExtra("ext_download_action_type", 3);
                intent.putExtra("ext_download_file", targetFilePath);
                LocalBroadcastManager.getInstance(Prome.getContext()).sendBroadcast(intent);
            }

            @Override
            public void onPause(int errorCode) {
                PromeLog.i("Downloading pause->" + errorCode);
                if (errorCode == 2) {
                    notifyShower.onPause();
                    promptHandler.showWifiChangePrompt();
                } else if (errorCode == 6) {
                    notifyShower.onPause();
                    promptHandler.showConnectedNetworkErrorPrompt();
                } else if (errorCode == 4) {
                    promptHandler.showNoSpacePrompt();
                } else {
                    notifyShower.onFail();
                    if (errorCode == 3) {
                        promptHandler.showErrorMsg("网络异常，请检查网络继续下载", false);
                    } else {
                        promptHandler.showErrorMsg("下载中断", false);
                    }
                }
                // Every pause branch ends here, so a paused or failed URL can be started again.
                synchronized (downloadProcess) {
                    downloadProcess.remove(downloadUrl);
                }
            }
        }, show);
        // The runnable is registered before execute is called, so a quick finish or pause
        // always removes it afterwards.
        synchronized (downloadProcess) {
            downloadProcess.put(downloadUrl, downloadRunnable);
        }
        downloader.execute(downloadRunnable);
    }

    /**
     * Before init this does nothing: no notification and no toast.
     */
    void showInstallNotification(String apkPath) {
        if (hasInit) {
            notifyShower.onComplete(apkPath);
            Toast.makeText(Prome.getContext(), "更新已下载，点击通知栏安装", Toast.LENGTH_SHORT).show();
        }
    }

    void loadRemoteUpgradeInfo(PromptHandler promptHandler) {
        if (hasInit && checkPolicyFactory != null) {
            // Unlike checkUpgrade, this does not cancel or replace the tracked check process.
            CheckProcess checkProcess = new CheckProcess(checkPolicyFactory.create(), new PromptStrategy(true, promptHandler));
            checkProcess.checkUpgrade();
        }
    }

    void cancelNotification() {
        if (hasInit) {
            notifyShower.onCancel();
        }
    }

    boolean isPrompting() {
        // Short-circuits, so the handler is asked only after init and only when one is set.
        return hasInit && promptHandler != null && promptHandler.isPrompting();
    }

    private void attachApplication(Application application) {
        // Registration happens only when the handler supplies a callback; a null handler skips it.
        if (promptHandler != null && promptHandler.getLifecycleCallback() != null) {
            application.registerActivityLifecycleCallbacks(promptHandler.getLifecycleCallback());
        }
    }
}
