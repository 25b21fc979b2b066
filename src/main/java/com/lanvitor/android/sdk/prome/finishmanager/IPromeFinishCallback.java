/*
 * Receives the upgrade-needed signal and the final FinishCode from FinishManager.
 */
package com.lanvitor.android.sdk.prome.finishmanager;

import android.support.annotation.NonNull;

public interface IPromeFinishCallback {
    /**
     * 需要升级时使用
     */
    void onNeedUpgrade();

    /**
     * 结束时使用
     */
    void onFinishCheck(@NonNull FinishManager.FinishCode finishCode);
}
