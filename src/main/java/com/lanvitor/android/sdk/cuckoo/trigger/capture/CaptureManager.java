/*
 * Takes a screenshot and opens it in EditActivity. On API 21 and above, a headless ProxyFragment
 * tagged "cuckoo" requests media-projection permission and captures through ScreenCapture. Older
 * versions copy the window's drawing cache instead. Both paths report to the shared
 * captureListener, which saves the bitmap to LogUploadUtils.IMG_DIR and opens the editor on the
 * activity held in activityWeakReference.
 */
package com.lanvitor.android.sdk.cuckoo.trigger.capture;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.lanvitor.android.sdk.cuckoo.ui.edit.EditActivity;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;
import com.lanvitor.android.sdk.cuckoo.utils.FileUtils;
import com.lanvitor.android.sdk.cuckoo.utils.LogUploadUtils;

import java.lang.ref.WeakReference;

public class CaptureManager {
    private static final String tag = "cuckoo";
    private WeakReference<Activity> activityWeakReference;

    public CaptureManager(){

    }

    /**
     * 开始截屏
     */
    public void startCapture(Activity activity){
        // Held weakly because the listener fires later, after permission and capture; each call
        // replaces it, so results go to the latest activity.
        activityWeakReference=new WeakReference<>(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            FragmentManager fragmentManager = activity.getFragmentManager();
            ProxyFragment proxyFragment = (ProxyFragment) fragmentManager.findFragmentByTag(tag);
            // A new fragment requests the screenshot itself in onCreate; an existing one has
            // already done that, so it is asked again explicitly.
            if (null==proxyFragment){
                 proxyFragment = new ProxyFragment();
                 proxyFragment.setCaptureListener(captureListener);
                // commitAllowingStateLoss lets the add go through even if the activity has already
                // saved its state.
                fragmentManager.beginTransaction().add(proxyFragment,tag).commitAllowingStateLoss();
            }else{
                proxyFragment.setCaptureListener(captureListener);
                proxyFragment.requestScreenShot();
            }
        }else{
            lowVersionCapture(activity,captureListener);
        }
    }

    private CaptureListener captureListener=new CaptureListener() {
        @Override
        public void onFinish(Bitmap bitmap) {
            Activity activity=activityWeakReference.get();
            // If the activity is gone or write permission is not granted, the bitmap is neither
            // saved nor recycled and no editor opens.
            if (null!=activity && FileUtils.requestWritePermission(activity)){
                String bitName= FileUtils.saveBitmap(LogUploadUtils.IMG_DIR,bitmap);
                // Recycled only after saveBitmap has written it to disk.
                bitmap.recycle();
                EditActivity.goEditActivity(activity,bitName);
            }
        }

        @Override
        public void onFail() {
        }
    };


    /**
     *低版本的截图
     */
    public void lowVersionCapture(Activity activity,CaptureListener captureListener){
        // A null activity is only logged; the listener is not called.
        if (null==activity){
            CommonUtils.log("activity为空");
            return;
        }
        Bitmap bitmap;
        try {
            View contentView = activity.getWindow().getDecorView();
            // The cache is enabled and built before it is read; getDrawingCache may return null.
            contentView.setDrawingCacheEnabled(true);
            contentView.buildDrawingCache();
            bitmap= Bitmap.createBitmap(contentView.getDrawingCache());
            contentView.setDrawingCacheEnabled(false);
            captureListener.onFinish(bitmap);
        } catch (Exception e) {
            CommonUtils.log("截屏失败"+e.getMessage());
            captureListener.onFail();
        }
    }

}
