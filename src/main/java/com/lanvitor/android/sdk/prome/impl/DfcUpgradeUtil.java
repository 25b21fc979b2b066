/*
 * Converts the server's UpgradeModel into the UpgradeInfo that listeners receive. It copies the
 * download fields and derives one ST_ constant from the server's need flag, a version comparison
 * and the server's strategy name.
 */
package com.lanvitor.android.sdk.prome.impl;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.model.UpgradeModel;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;

public class DfcUpgradeUtil {

    public static UpgradeInfo map(UpgradeModel upgradeModel) {
        UpgradeInfo info = new UpgradeInfo();
        info.setDownloadUrl(upgradeModel.getDownloadUrl());
        info.setFileMd5(upgradeModel.getNewMd5());
        info.setFileSize(upgradeModel.getNewSize());
        info.setRefreshUrl(upgradeModel.getRefreshUrl());
        info.setUpgradeDesc(upgradeModel.getUpgradeCopy());
        info.setUpgradeVersion(upgradeModel.getNewVersionName());
        info.setUpgradeStrategy(getUpgradeStrategy(upgradeModel));
        return info;
    }

    /**
     * Yields ST_NONE when no upgrade is needed or when versionCompare of the installed version
     * against newVersionCode is non-negative; otherwise the strategy name decides.
     */
    public static int getUpgradeStrategy(UpgradeModel upgradeModel) {
        if (!upgradeModel.isNeedUpgrade()) {
            return UpgradeInfo.ST_NONE;
        }
        String currCode = PlatformUtils.getAppVersion();
        String newVersionCode = upgradeModel.getNewVersionCode();
        if (PlatformUtils.versionCompare(currCode, newVersionCode) >= 0) {
            return UpgradeInfo.ST_NONE;
        }
        int strategy;
        // PASSIVE maps to ST_SUGGEST, ADVICE to ST_NORMAL and FORCE to ST_FORCE. Matching is
        // case-sensitive, and a null name throws, which both callers turn into checkFailed.
        switch (upgradeModel.getUpgradeStrategy()) {
            case "PASSIVE":
                strategy = UpgradeInfo.ST_SUGGEST;
                break;
            case "ADVICE":
                strategy = UpgradeInfo.ST_NORMAL;
                break;
            case "FORCE":
                strategy = UpgradeInfo.ST_FORCE;
                break;
            default:
                strategy = UpgradeInfo.ST_NONE;
                break;
        }
        return strategy;
    }
}
