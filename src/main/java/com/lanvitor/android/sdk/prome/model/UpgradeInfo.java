/*
 * Holds one upgrade decision together with the update file's metadata, as built by
 * DfcUpgradeUtil.map and passed to CheckListener.hasUpgrade. It is a plain mutable bean that
 * validates nothing.
 */
package com.lanvitor.android.sdk.prome.model;

/**
 * 升级信息
 */
public class UpgradeInfo {

    /**
     * 不需要升级
     */
    public static final int ST_NONE = 0;
    /**
     * 强制升级，APP必须升级
     */
    public static final int ST_FORCE = 1;
    /**
     * 普通升级，APP可以选择升级
     */
    public static final int ST_NORMAL = 2;
    /**
     * 建议升级，APP可以选择升级
     */
    public static final int ST_SUGGEST = 3;

    /**
     * 升级策略
     *
     * @see #ST_FORCE
     * @see #ST_NONE
     * @see #ST_NORMAL
     * @see #ST_SUGGEST
     */
    private int upgradeStrategy;

    /**
     * 升级文件的版本
     */
    private String upgradeVersion;

    /**
     * 升级文件的下载地址
     */
    private String downloadUrl;

    /**
     * 升级文件的MD5
     */
    private String fileMd5;

    /**
     * 升级文件的大小
     */
    private long fileSize;

    /**
     * 升级文件完成后的刷新地址
     */
    private String refreshUrl;

    /**
     * 升级信息的描述
     */
    private String upgradeDesc;

    /**
     * 升级文件下载到本地后的路径
     */
    private String localFinishFilePath;

    /**
     * Compare against the ST_ constants by equality; the numbers do not rank urgency, since
     * ST_FORCE is 1 while ST_SUGGEST is 3.
     */
    public int getUpgradeStrategy() {
        return upgradeStrategy;
    }

    public void setUpgradeStrategy(int upgradeStrategy) {
        this.upgradeStrategy = upgradeStrategy;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Copied from the model's newMd5, holding whatever string the server sent.
     */
    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Copied unchanged from the model's newSize, with no check on its range.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }

    /**
     * Filled from the model's upgradeCopy text.
     */
    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    /**
     * DfcUpgradeUtil.map never fills this, so it stays null until something else sets it.
     */
    public String getLocalFinishFilePath() {
        return localFinishFilePath;
    }

    public void setLocalFinishFilePath(String localFinishFilePath) {
        this.localFinishFilePath = localFinishFilePath;
    }
}
