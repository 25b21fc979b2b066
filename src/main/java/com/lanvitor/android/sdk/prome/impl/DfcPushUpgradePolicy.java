/*
 * Turns an upgrade payload that arrives already as a JSON string into an UpgradeInfo, with no
 * network call. It reuses DfcUpgradeUtil.map and reports synchronously on the caller's thread.
 */
package com.lanvitor.android.sdk.prome.impl;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.check.CheckPolicy;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.model.UpgradeModel;

public class DfcPushUpgradePolicy implements CheckPolicy {

    private String upgradeInfo;

    private Gson gson = new Gson();

    public DfcPushUpgradePolicy(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void checkUpgrade(final CheckListener callback) {
        try {
            // Gson returns null for empty input, and mapping null then throws, so malformed JSON,
            // empty input and mapping errors all end in checkFailed.
            final UpgradeModel upgradeModel = gson.fromJson(upgradeInfo, UpgradeModel.class);
            UpgradeInfo info = DfcUpgradeUtil.map(upgradeModel);
            if (info.getUpgradeStrategy() != UpgradeInfo.ST_NONE) {
                callback.hasUpgrade(info);
            } else {
                callback.noUpgrade();
            }
        } catch (Exception e) {
            callback.checkFailed();
        }
    }
}
