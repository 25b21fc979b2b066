/*
 * Hosts every screen of the upgrade flow inside one full-screen root layout. handlePromptIntent
 * reads the EXT_TYPE extra when the activity is created and on each new intent. Most show methods
 * then replace the root's children with one lazily inflated, cached view; the others show a Toast
 * and finish. DownloadReceiver handles progress, Wi-Fi change and completion broadcasts, but only
 * between onStart and onStop. isForceShow, derived from the upgrade strategy, blocks the back key
 * and taps on the root. Several outcomes are recorded as FinishManager codes before the page
 * closes, and onDestroy runs the finish callback.
 */
package com.lanvitor.android.sdk.prome.prompt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.R;
import com.lanvitor.android.sdk.prome.finishmanager.FinishManager;
import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.ui.SimpleUpgradeViewGetter;
import com.lanvitor.android.sdk.prome.ui.UpgradeViewGetter;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.MD5;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.io.File;

/**
 * 提供集一体的默认提示升级页面，可根据 Intent 的 EXT_TYPE 值进行不同的页面显示。
 */
public class DefaultPromptActivity extends Activity {

    // 联网检查升级时的显示界面。
    public static final int TYPE_CHECKING = 0x001;
    // 用户升级页面，包括用户主动检查升级，及后台检查有升级包的显示界面。供用户选择是否升级。
    public static final int TYPE_UPGRADE = 0x002;
    // 无升级包，提示已是最新版本。
    public static final int TYPE_NO_UPGRADE = 0x003;
    // 检查失败。
    public static final int TYPE_CHECK_FAILED = 0x004;
    // 展示下载进度界面。
    public static final int TYPE_DOWNLOAD = 0x005;
    // 关闭弹窗。
    public static final int TYPE_DISMISS = 0x006;
    // 没有相应写权限权限。
    public static final int TYPE_NO_PERMISSON = 0x007;
    // 无法获取SD卡空间,或可用SD内存太小，建议您手动到设置里面来清理手机内存。
    public static final int TYPE_NO_SPACE = 0x008;
    // 用户当前非WIFI情况，是否继续下载。
    public static final int TYPE_WIFI_CHANGE = 0x009;
    // 弹出Toast提示，同时关闭页面。
    public static final int TYPE_ERROR_MSG_WITH_DISMISS = 0x00B;
    // 弹出Toast提示。
    public static final int TYPE_ERROR_MSG = 0x00A;
    // 可能升级完成，然后进行安装或选择安装的意图。
    public static final int TYPE_INSTALL_APK = 0x00C;

    /**
     * EXT_TYPE selects the screen. The EXT_DOWNLOAD_* keys carry the payload of broadcasts sent
     * with the DOWNLOAD_ACTION action, which DownloadReceiver reads.
     */
    public static final String EXT_TYPE = "ext_type";
    public static final String EXT_MSG = "ext_msg";
    public static final String EXT_DOWNLOAD_PROGRESS = "ext_download_progress";
    public static final String EXT_DOWNLOAD_TOTAL = "ext_download_total";
    public static final String EXT_DOWNLOAD_FILE = "ext_download_file";
    public static final String EXT_DOWNLOAD_ACTION_TYPE = "ext_download_action_type";
    public static final String DOWNLOAD_ACTION = "prome.download.action";
    /**
     * Values of the EXT_DOWNLOAD_ACTION_TYPE extra. A broadcast without that extra reads as 0,
     * matches none of them, and is ignored.
     */
    public static final int DOWNLOAD_ACTION_PROGRESS = 1;
    public static final int DOWNLOAD_ACTION_WIFI_CHANGE = 2;
    public static final int DOWNLOAD_ACTION_FINISH = 3;


    /**
     * Each screen is attached as the only child of this layout, and taps on the layout itself
     * close non-forced pages.
     */
    private RelativeLayout rootView;

    private View checkView;

    private View downloadView;
    private TextView downloadProgressText;
    private ProgressBar downloadProgress;
    private View downloadBgBtn;
    private View downloadBgNotifyHint;

    private View downloadWifiHintView;
    private View cancelDownloadBtn;
    private View resumeDownloadBtn;

    private View writePermissionHintView;
    private View permissionCancelBtn;
    private View permissionSettingBtn;

    private View noSpaceHintView;
    private View noSpaceSettingBtn;
    private View noSpaceCancelBtn;
    /**
     * Set on each showUpgradeView call: the configured getter, or SimpleUpgradeViewGetter when
     * none is configured.
     */
    private UpgradeViewGetter upgradeViewGetter;

    /**
     * 强制显示的页面无法使用返回键或点击空白区域退出
     */
    private boolean isForceShow = false;
    /**
     * Started in onResume only while the download view is visible; onPause flags it cancelled and
     * drops the reference.
     */
    private ResumePromCheckTask mCheckDownloadTaskFromBackground;
    /**
     * Created once with the activity, so the same instance is registered in onStart and
     * unregistered in onStop.
     */
    private DownloadReceiver downloadReceiver = new DownloadReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prome_act_default_upgrade);
        // Stretches the window over the whole display, so the root view can catch taps around the
        // shown screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rootView = findViewById(R.id.prome_upgrade_root_view);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isForceShow){
                    // 当不是强制升级页面，可以点击空白区域退出。
                    finish();
                }
            }
        });
        handlePromptIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because handlePromptIntent reads getIntent(), which would
        // otherwise still return the intent that created the activity.
        setIntent(intent);
        handlePromptIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(DOWNLOAD_ACTION);
        // Registered in onStart and removed in onStop, so broadcasts are handled only while the
        // page is visible; any sent while it is stopped are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在Activity重新可见的时候检测是否下载完成
        resumeCheckFileFinishStateTask();
    }

    /**
     * 当 Activity 从不可见到可见的时候需要检测下载是否完成。
     */
    private void resumeCheckFileFinishStateTask() {
        // Runs only after the download view has been inflated and while its own visibility flag is
        // VISIBLE; each resume starts a fresh task.
        if (downloadView != null && downloadView.getVisibility() == View.VISIBLE){
            mCheckDownloadTaskFromBackground = new ResumePromCheckTask(this);
            mCheckDownloadTaskFromBackground.execute();
        }
    }

    private void cancelCheckTaskSend(){
        if (mCheckDownloadTaskFromBackground != null) {
            // Flags the running task as cancelled and forgets it, so a later onResume creates a
            // new task instead of reusing this one.
            mCheckDownloadTaskFromBackground.setPromeCancel(true);
            mCheckDownloadTaskFromBackground = null;

        }
    }

    /**
     * 当Activity暂停的时候就取消检测任务
     */
    @Override
    protected void onPause() {
        super.onPause();
        cancelCheckTaskSend();
    }

    /**
     * 根据 Intent 查找对应的 Type
     */
    private void handlePromptIntent() {
        // A missing EXT_TYPE reads as 0, which matches no case, so no screen is selected.
        int type = getIntent().getIntExtra(EXT_TYPE, 0);
        switch (type) {
            case TYPE_CHECKING:
                showCheckView();
                break;
            case TYPE_UPGRADE:
                showUpgradeView();
                break;
            case TYPE_NO_UPGRADE:
                showNoUpgradeView();
                break;
            case TYPE_CHECK_FAILED:
                showCheckFailedView();
                break;
            case TYPE_DOWNLOAD:
                showDownloadView();
                break;
            case TYPE_DISMISS:
                dismiss();
                break;
            case TYPE_NO_PERMISSON:
                showNoWritePermissionView();
                break;
            case TYPE_NO_SPACE:
                showNoSpaceView();
                break;
            case TYPE_WIFI_CHANGE:
                showWifiHintView();
                break;
            case TYPE_ERROR_MSG:
                showErrorMsg(getIntent().getStringExtra(EXT_MSG));
                break;
            // Shows the same Toast as TYPE_ERROR_MSG and then closes the page; TYPE_ERROR_MSG
            // alone keeps the current screen.
            case TYPE_ERROR_MSG_WITH_DISMISS:
                showErrorMsg(getIntent().getStringExtra(EXT_MSG));
                dismiss();
                break;
            case TYPE_INSTALL_APK:
                // Reads the stored upgrade info and its download record. The app is installed only
                // when the target file exists and its MD5 matches the expected one; a mismatch
                // deletes the downloaded files instead. If the info, the record or the file is
                // missing, nothing is installed, and the page closes in every case.
                UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                if (upgradeInfo != null) {
                    // The download record is found through the path that PromeUtils.create derives
                    // from the upgrade info, so both stored files must be readable before an
                    // install.
                    FileDownloadModel fileDownloadModel = PromeUtils.getDownloadModelFromLocal(PromeUtils.create(upgradeInfo).getInfoFilePath());
                    if (fileDownloadModel != null) {
                        String targetFilePath = fileDownloadModel.getTargetFilePath();
                        File targetFile = new File(targetFilePath);
                        if (targetFile.exists()) {
                            boolean checkMd5Result = MD5.checkMD5(upgradeInfo.getFileMd5(), targetFile);
                            if (checkMd5Result) {
                                PlatformUtils.installApk(Prome.getContext(), targetFile);
                            } else {
                                showErrorMsg("文件校验不匹配，请尝试重新下载");
                                // 删除已下载的文件
                                PromeUtils.deleteDownloadFiles(fileDownloadModel);
                            }
                        }
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * 显示检测过程。
     */
    private void showCheckView() {
        // Inflated on first use and reused later; each show call detaches the current screen
        // before attaching this one.
        if (checkView == null) {
            initCheckView();
        }
        rootView.removeAllViews();
        rootView.addView(checkView);
    }

    /**
     * 显示升级页面，升级配置信息不存在时直接退出。
     */
    private void showUpgradeView() {
        // Cleared before the info is read, so an unreadable upgrade file leaves no old screen
        // behind while the page finishes.
        rootView.removeAllViews();
        UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
        if (upgradeInfo != null) {
            // A strategy of 1 sets isForceShow, which blocks back and root taps until another
            // screen computes the flag again.
            isForceShow = upgradeInfo.getUpgradeStrategy() == 1;
            // The getter builds the whole upgrade screen and receives the two click handlers
            // below, one to accept and one to decline.
            upgradeViewGetter = Prome.config.getUpgradeViewGetter() == null ?
                    new SimpleUpgradeViewGetter() : Prome.config.getUpgradeViewGetter();
            rootView.addView(
                    upgradeViewGetter.getUpgradeView(
                            this,
                            rootView,
                            upgradeInfo,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Without a network, the upgrade button only shows a Toast. On
                                    // a network other than Wi-Fi, the user is asked first through
                                    // the Wi-Fi hint. On Wi-Fi, the info is read from disk again
                                    // before the download starts, so info that has gone since the
                                    // view was built ends the flow with an ERROR code.
                                    if (PlatformUtils.hasNetwork()) {
                                        if (PlatformUtils.isNetworkOnWifiType()) {
                                            UpgradeInfo localUpgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                                            if (localUpgradeInfo != null) {
                                                FinishManager.INSTANCE.setFinishCode(FinishManager.FinishCode.UPGRADED);
                                                // UPGRADED is recorded as soon as the download is
                                                // started, not when it completes.
                                                Prome.startDownload(localUpgradeInfo.getDownloadUrl(), true);
                                                showDownloadView();
                                            } else {
                                                FinishManager.INSTANCE.setFinishCode(FinishManager.FinishCode.ERROR);
                                                showErrorMsg("配置文件出现错误，请重新启动或手动检查升级");
                                                finish();
                                            }
                                        } else {
                                            showWifiHintView();
                                        }
                                    } else {
                                        Toast.makeText(Prome.getContext(), "无法连接网络", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Declining records CANCEL before closing, and onDestroy then
                                    // runs the finish callback.
                                    FinishManager.INSTANCE.setFinishCode(FinishManager.FinishCode.CANCEL);
                                    finish();
                                }
                            }
                    )
            );
        } else {
            // When no upgrade info can be read, the flow ends with an ERROR code and a Toast.
            FinishManager.INSTANCE.setFinishCode(FinishManager.FinishCode.ERROR);
            finish();
            Toast.makeText(this, "升级文件解析出错", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 已经是最新版本提示
     */
    private void showNoUpgradeView() {
        // There is no screen to show: the page closes at once, and the Toast, unless config hides
        // it, is the only feedback.
        finish();
        if (!Prome.config.isHideSuccessToast()){
            Toast.makeText(this, "已经是最新版", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测失败提示用户
     */
    private void showCheckFailedView() {
        finish();
        Toast.makeText(this, "更新失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 如果该文件已经下载完成，则不需要再次进度条展示文件不需要下载。
     */
    private void showDownloadView() {
        // A stored download record with status 2 returns early, so the current screen stays as it
        // is and isForceShow is not recomputed.
        UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
        FileDownloadModel fileDownloadModel = PromeUtils.getDownloadModelFromLocal(PromeUtils.create(upgradeInfo).getInfoFilePath());
        if (fileDownloadModel != null && fileDownloadModel.getStatus() == 2){
            return;
        }

        // Computed again here because this screen can also be reached from the Wi-Fi hint. For
        // forced upgrades the background button is hidden, so the user cannot leave the download.
        isForceShow = upgradeInfo.getUpgradeStrategy() == 1;
        if (downloadView == null) {
            initDownloadView();
        }
        rootView.removeAllViews();
        rootView.addView(downloadView);
        if (isForceShow){
            // 强制下载的时候不能点击背景按钮退出
            downloadBgBtn.setVisibility(View.GONE);
        }else{
            // 显示用户背景按钮。
            downloadBgBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示WIFI提示Dialog，询问用户是否继续下载。
     */
    private void showWifiHintView() {
        if (downloadWifiHintView == null) {
            initDownloadWifiHintView();
        }
        // Replacing the root's children keeps only one screen attached; the download screen stays
        // cached and is attached again when the user resumes.
        rootView.removeAllViews();
        rootView.addView(downloadWifiHintView);
    }

    /**
     * 显示写权限受限的Dialog提示，提示去设置界面开启写权限。
     */
    private void showNoWritePermissionView() {
        if (writePermissionHintView == null) {
            initNoWritePermissionView();
        }
        rootView.removeAllViews();
        rootView.addView(writePermissionHintView);
    }

    /**
     * 显示空间不足的Dialog提示。
     */
    private void showNoSpaceView() {
        if (noSpaceHintView == null) {
            initNoSpaceView();
        }
        rootView.removeAllViews();
        rootView.addView(noSpaceHintView);
    }

    private void showErrorMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 主动退出本页面
     */
    private void dismiss() {
        finish();
    }

    private void initCheckView() {
        try {
            checkView = LayoutInflater.from(this).inflate(Prome.config.getCheckLayoutId(), rootView, false);
        } catch (Exception e) {
        }
    }

    /**
     * Makes the button focusable for key navigation and swaps between the focused and normal
     * backgrounds as focus moves; a null button is ignored.
     */
    private void changeBtnFocusState(final View btn){
        if (btn != null){
            btn.setFocusable(true);
            btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        btn.setBackgroundResource(R.drawable.prome_btn_selector_focus);
                    }else{
                        btn.setBackgroundResource(R.drawable.prome_btn_selector);
                    }
                }
            });
        }
    }
    private void initDownloadView() {
        try {
            // Any failure is logged and leaves the later fields null; setViewClickListener then
            // skips a null button.
            downloadView = LayoutInflater.from(this).inflate(Prome.config.getDownloadLayoutId(), rootView, false);
            downloadProgressText = downloadView.findViewById(R.id.prome_download_progress_text);
            downloadProgress = downloadView.findViewById(R.id.prome_download_progress);
            downloadBgBtn = downloadView.findViewById(R.id.prome_download_background);
            downloadBgNotifyHint = downloadView.findViewById(R.id.prome_download_notification_hint);
            changeBtnFocusState(downloadBgBtn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setViewClickListener(downloadBgBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page can be left for the background only when notifications are enabled;
                // otherwise it stays open and the hint view is made visible.
                if (PlatformUtils.isNotificationEnabled(DefaultPromptActivity.this)) {
                    finish();
                } else {
                    setViewVisibility(downloadBgNotifyHint, View.VISIBLE);
                }
            }
        });
    }

    private void initDownloadWifiHintView() {
        try {
            downloadWifiHintView = LayoutInflater.from(this).inflate(Prome.config.getWifiHintLayoutId(), rootView, false);
            cancelDownloadBtn = downloadWifiHintView.findViewById(R.id.prome_wifi_hint_cancel_download);
            resumeDownloadBtn = downloadWifiHintView.findViewById(R.id.prome_wifi_hint_resume_download);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setViewClickListener(cancelDownloadBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 停止下载、取消下载
                // 检测当前是什么类型的升级，当是强制升级的时候跳回到升级窗口，否则退出升级窗口并取消下载通知
                UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                // If no upgrade info can be read, the cancel is treated like a non-forced one.
                if (upgradeInfo != null && upgradeInfo.getUpgradeStrategy() == UpgradeInfo.ST_FORCE){
                    showUpgradeView();
                } else {
                    finish();
                    Prome.cancelNotification();
                }
            }
        });
        setViewClickListener(resumeDownloadBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 继续下载
                UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                if (upgradeInfo != null){
                    // Resuming passes false as the second argument, where the upgrade button
                    // passes true, and then shows the download screen.
                    Prome.startDownload(upgradeInfo.getDownloadUrl(), false);
                    showDownloadView();
                }else{
                    showErrorMsg("配置文件出现错误，请重新启动或手动检查升级");
                    finish();
                }
            }
        });
    }

    private void initNoWritePermissionView() {
        // These two dialogs use fixed library layouts, and their listeners are set without null
        // checks, so both button ids must exist in each layout.
        writePermissionHintView = LayoutInflater.from(this).inflate(R.layout.prome_write_permission_dialog, rootView, false);
        permissionCancelBtn = writePermissionHintView.findViewById(R.id.prome_write_permission_cancel);
        permissionSettingBtn = writePermissionHintView.findViewById(R.id.prome_write_permission_setting);

        permissionCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultPromptActivity.this.finish();
            }
        });
        permissionSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens in a new task on this app's details page, and this page switches
                // back to the upgrade screen underneath.
                goSettingActiviy(true);
                //设置完成之后还是回到升级界面
                showUpgradeView();

            }
        });
    }

    private void initNoSpaceView() {
        noSpaceHintView = LayoutInflater.from(this).inflate(R.layout.prome_no_space_dialog, rootView, false);
        noSpaceSettingBtn = noSpaceHintView.findViewById(R.id.prome_no_space_manager_btn);
        noSpaceCancelBtn = noSpaceHintView.findViewById(R.id.prome_no_space_retry_btn);

        noSpaceSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false, so the settings intent carries no package URI.
                goSettingActiviy(false);
                //设置完成之后还是回到升级界面
                showUpgradeView();
            }
        });
        noSpaceCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultPromptActivity.this.finish();
            }
        });
    }

    /**
     * With hasPackage set, the intent targets this app's details page through a package URI;
     * without it, only the action is set. resolveActivity checks for a matching settings screen,
     * and if there is none a Toast is shown instead.
     */
    private void goSettingActiviy(boolean  hasPackage){
        Intent settingIntent = new Intent();
        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        if (hasPackage){
            settingIntent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        if(settingIntent.resolveActivity(getPackageManager()) != null){
            startActivity(settingIntent);
        }else{
            Toast.makeText(this, "无法自动跳转，请手动设置", Toast.LENGTH_SHORT).show();
        }
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void setViewClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 去除 finish 动画
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs for every way the page closes, after any finish code set by the handlers above.
        FinishManager.INSTANCE.executeFinishCallback();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false without calling super drops back-key events while the page is
        // force-shown, so back cannot close it.
        if (isForceShow && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * LocalBroadcastManager delivers to this receiver on the main thread, so it can update views
     * directly.
     */
    class DownloadReceiver extends BroadcastReceiver {

        private DownloadReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent){
            int actionType = intent.getIntExtra(EXT_DOWNLOAD_ACTION_TYPE, 0);
            if (actionType == DOWNLOAD_ACTION_PROGRESS) {
                int progress = intent.getIntExtra(EXT_DOWNLOAD_PROGRESS, 0);
                int total = intent.getIntExtra(EXT_DOWNLOAD_TOTAL, 0);
                if (downloadProgress != null) {
                    downloadProgress.setMax(total);
                    downloadProgress.setProgress(progress);
                }
                if (downloadProgressText != null){
                    // Float math keeps progress * 100 from overflowing int on large byte counts;
                    // 512 of 2048 gives 25.0, which shows as 25%.
                    downloadProgressText.setText((int)((float)progress * 100.0f / total) + "%");
                }
            } else if (actionType == DOWNLOAD_ACTION_WIFI_CHANGE){
                // A Wi-Fi change during the download swaps in the Wi-Fi hint, so the user can
                // cancel or resume.
                showWifiHintView();
            } else if (actionType == DOWNLOAD_ACTION_FINISH) {
                // The finished file is checked against the stored MD5 before installing; if no
                // upgrade info can be read, nothing is checked or installed.
                String downloadFile = intent.getStringExtra(EXT_DOWNLOAD_FILE);
                File file = new File(downloadFile);
                UpgradeInfo upgradeInfo = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
                if (upgradeInfo != null){
                    boolean checkMd5Result = MD5.checkMD5(upgradeInfo.getFileMd5(),file);
                    if (checkMd5Result) {
                        PlatformUtils.installApk(context, file);
                    } else {
                        showErrorMsg("文件校验不匹配，请尝试重新下载");
                        // On an MD5 mismatch the files are deleted and the upgrade view is
                        // rebuilt, and the page stays open so the user can retry.
                        PromeUtils.deleteDownloadFiles(PromeUtils.create(upgradeInfo));
                        FinishManager.INSTANCE.setFinishCode(FinishManager.FinishCode.ERROR);
                        showUpgradeView();
                        return;
                    }
                }
                // Reached after an install request, or when no upgrade info could be read.
                finish();
            }
        }
    }
}
