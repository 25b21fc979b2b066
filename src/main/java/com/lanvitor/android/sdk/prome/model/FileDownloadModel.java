/*
 * Holds the state of one package download and derives three sibling paths from path and fileName.
 * With path "/sdcard/dl" and fileName "app.apk", the package is "/sdcard/dl/app.apk", the partial
 * download is "app.apk.temp" and the saved state is "app.apk.info" in the same directory.
 */
package com.lanvitor.android.sdk.prome.model;

import java.io.File;

/**
 * One package download: where from, where to, and how far it got (status 0 new, 1 downloading,
 * 2 finished). Saved beside the package as JSON, so an interrupted download resumes.
 */
public class FileDownloadModel {

    private String url;
    private String fileName;
    private String path;
    private int status;
    /**
     * soFar is the number of bytes already written, which is where a resumed download continues.
     */
    private long soFar;
    /**
     * A total of -1 means the size is not yet known.
     */
    private long total = -1;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSoFar() {
        return soFar;
    }

    public void setSoFar(long soFar) {
        this.soFar = soFar;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getTargetFilePath() {
        // File joins directory and name with the platform separator, and a null path leaves just
        // fileName.
        return new File(path, fileName).getPath();
    }

    public String getTempFilePath() {
        // The temp and info names append suffixes to the full target path, so they always sit
        // beside the package.
        return getTargetFilePath() + ".temp";
    }

    public String getInfoFilePath() {
        return getTargetFilePath() + ".info";
    }
}
