/*
 * Offers only getters, so a model is filled from parsed JSON rather than built in code.
 * needUpgrade states whether an upgrade exists at all, and the remaining fields describe the
 * package and how to present it.
 */
package com.lanvitor.android.sdk.prome.model;

/**
 * The newest version as the upgrade server (or an upgrade push) describes it.
 * upgradeStrategy is PASSIVE, ADVICE or FORCE.
 */
public class UpgradeModel {

    private boolean needUpgrade;
    private String newVersionCode;
    private String newVersionName;
    private String downloadUrl;
    private String newMd5;
    /**
     * newSize is held as a long and reported by the server, so it may differ from the downloaded
     * file's real length.
     */
    private long newSize;
    private String refreshUrl;
    private String upgradeCopy;
    /**
     * Held as text, so callers compare it by string with the PASSIVE, ADVICE and FORCE names.
     */
    private String upgradeStrategy;

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getNewMd5() {
        return newMd5;
    }

    public long getNewSize() {
        return newSize;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public String getUpgradeCopy() {
        return upgradeCopy;
    }

    public String getUpgradeStrategy() {
        return upgradeStrategy;
    }
}
