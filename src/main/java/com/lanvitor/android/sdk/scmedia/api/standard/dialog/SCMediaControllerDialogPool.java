/*
 * Creates and toggles the player's overlay dialogs, which all share one container, plus a
 * background view that is dimmed while a time, buffer or replay dialog is shown. Each dialog is
 * built on its first show call and then reused, so later calls only update its contents.
 * Brightness and volume go through showDialog, which skips showing once the host activity is
 * finishing, and they never change the dim. The other three dialogs show themselves directly and
 * set the dim. dismissAll clears the dim and removes every child from the container at once.
 */
package com.lanvitor.android.sdk.scmedia.api.standard.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

public class SCMediaControllerDialogPool {
    protected SCMediaControllerProgressDialog mBrightnessDialog;
    protected SCMediaControllerProgressDialog mVolumeDialog;
    protected SCMediaControllerTimeDialog mTimeDialog;
    protected SCMediaControllerBufferDialog mBufferDialog;//缓冲状态
    protected SCMediaControllerReplayDialog mReplayDialog;//视频播放完成,点击重新播放
    protected ViewGroup mLayoutBackground;
    protected ViewGroup mLayoutContainer;
    protected Context mContext;

    public SCMediaControllerDialogPool(ViewGroup layoutBackground, ViewGroup layoutContainer, Context context) {
        mLayoutBackground = layoutBackground;
        mLayoutContainer = layoutContainer;
        mContext = context;
    }

    /**
     * 显示Dialog
     *
     * @param dialog
     */
    private void showDialog(@Nullable SCMediaControllerBaseDialog dialog) {
        // Only Activity contexts are checked, so any other kind of context is shown without this
        // test.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 销毁Dialog
     *
     * @param dialog
     */
    private void dismissDialog(@Nullable SCMediaControllerBaseDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * dismiss所有Dialog
     */
    public void dismissAll() {
        // removeAllViews detaches the dialogs without calling their dismiss, but because isShowing
        // checks the container's children each dialog then reports false, and a later show adds it
        // again.
        setLayoutCover(false);
        mLayoutContainer.removeAllViews();
        mLayoutContainer.setVisibility(View.GONE);
    }

    //------------------
    //浮于MediaController之上层布局
    //------------------

    /**
     * 设置背景色
     *
     * @param dim
     */
    private void setLayoutCover(boolean dim) {
        // The dim colour is black with alpha 0x8c, which is about 55% opacity, and the other
        // colour is fully transparent.
        mLayoutBackground.setBackgroundColor(Color.parseColor(dim ? "#8c000000" : "#00000000"));
    }

    //------------------
    //Dialog
    //------------------

    //亮度
    public void showBrightnessDialog(int progress) {
        if (mBrightnessDialog == null) {
            mBrightnessDialog = new SCMediaControllerProgressDialog(mContext, mLayoutContainer);
            // The label is set only when the dialog is created, so later calls only update the
            // progress.
            mBrightnessDialog.setText("亮度");
        }
        mBrightnessDialog.setProgress(progress);
        showDialog(mBrightnessDialog);
    }

    public void dismissBrightnessDialog() {
        dismissDialog(mBrightnessDialog);
    }

    //音量
    public void showVolumeDialog(int progress) {
        if (mVolumeDialog == null) {
            mVolumeDialog = new SCMediaControllerProgressDialog(mContext, mLayoutContainer);
            mVolumeDialog.setText("音量");
        }
        mVolumeDialog.setProgress(progress);
        showDialog(mVolumeDialog);
    }

    public void dismissVolumeDialog() {
        dismissDialog(mVolumeDialog);
    }

    //进度
    public void showTimeDialog(String timeNow, String timeTotal, int progress) {
        if (mTimeDialog == null) {
            mTimeDialog = new SCMediaControllerTimeDialog(mContext, mLayoutContainer);
        }
        mTimeDialog.setTimeNow(timeNow);
        mTimeDialog.setTimeTotal(timeTotal);
        mTimeDialog.setProgress(progress);
        // The text and progress are updated on every call, but showing and dimming happen only
        // when the dialog goes from hidden to shown.
        if (!mTimeDialog.isShowing()) {
            setLayoutCover(true);
            mTimeDialog.show();
        }
    }

    public void dismissTimeDialog() {
        if (mTimeDialog != null && mTimeDialog.isShowing()) {
            mTimeDialog.dismiss();
            setLayoutCover(false);
        }
    }

    //缓冲状态
    public void showBufferDialog() {
        if (mBufferDialog == null) {
            mBufferDialog = new SCMediaControllerBufferDialog(mContext, mLayoutContainer);
        }
        if (!mBufferDialog.isShowing()) {
            mBufferDialog.show();
            setLayoutCover(true);
        }
    }

    public void dismissBufferDialog() {
        if (mBufferDialog != null && mBufferDialog.isShowing()) {
            mBufferDialog.dismiss();
            setLayoutCover(false);
        }
    }

    //点击重播
    public void showReplayDialog(View.OnClickListener listener) {
        if (mReplayDialog == null) {
            mReplayDialog = new SCMediaControllerReplayDialog(mContext, mLayoutContainer);
            // The listener is bound only when the dialog is first created, so a different listener
            // passed on a later call is not used.
            mReplayDialog.setReplayListener(listener);
        }
        if (!mReplayDialog.isShowing()) {
            mReplayDialog.show();
            setLayoutCover(true);
        }
    }

    public void dismissReplayDialog() {
        if (mReplayDialog != null && mReplayDialog.isShowing()) {
            mReplayDialog.dismiss();
            setLayoutCover(false);
        }
    }
}
