/*
 * Holds one process-wide callback and finish code for an upgrade check, reached through the
 * INSTANCE singleton. init resets the code to NO_UPGRADE and stores the callback, and
 * setFinishCode records the outcome as the check proceeds. executeFinishCallback delivers that
 * code once and then drops the callback, so later calls do nothing until init runs again.
 */
package com.lanvitor.android.sdk.prome.finishmanager;

import android.support.annotation.NonNull;

public class FinishManager implements IFinishExecute{

    public static final FinishManager INSTANCE = new FinishManager();
    private static FinishCode sFinishCode = FinishCode.NO_UPGRADE;
    private IPromeFinishCallback mCallbackWeakReference;

    public enum FinishCode {
        /**
         * 错误状态
         */
        ERROR,
        /**
         * 无更新
         */
        NO_UPGRADE,
        /**
         * 已更新
         */
        UPGRADED,
        /**
         * 取消
         */
        CANCEL
    }

    private FinishManager() {

    }

    public void init(IPromeFinishCallback callbackWeakReference) {
        sFinishCode = FinishCode.NO_UPGRADE;
        // A null argument keeps whichever callback was stored before, though the code is still
        // reset.
        if (callbackWeakReference == null) {
            return;
        }
        mCallbackWeakReference = callbackWeakReference;
    }

    public void setFinishCode(@NonNull FinishCode finishCode) {
        sFinishCode = finishCode;
    }


    /**
     * 通知回调需要升级
     */
    @Override
    public void executeUpgradeCallback() {
        if (mCallbackWeakReference != null) {
            mCallbackWeakReference.onNeedUpgrade();
        }
    }

    /**
     * 结束，通知回调后释放
     */
    @Override
    public void executeFinishCallback() {
        if (mCallbackWeakReference != null) {
            mCallbackWeakReference.onFinishCheck(sFinishCode);
            mCallbackWeakReference = null;
        }
    }
}
