/*
 * A serializable holder for one media item, built through Builder with its type and paths and then
 * filled in by setters as the item is picked, processed or uploaded. The local, final and online
 * paths sit side by side, and getFinalPath falls back to the local path when processing made no
 * file. fileType holds a MimeType kind.
 */
package com.lanvitor.android.sdk.media.core.model;

import java.io.Serializable;

/**
 * One picture, video or audio file handled by the picker: where it is on the device, where it was
 * uploaded, and what was learnt about it on the way.
 */
public class MediaEntity implements Serializable {

    /**
     * Defaults to picture, so isVideo is false for an entity built without fileType.
     */
    private int fileType = MimeType.ofImage();
    /**
     * The MIME string guessed from the file name; null when the guess failed, and separate from
     * fileType.
     */
    private String mimeType;
    private String localPath;
    /** The file that is shown and uploaded when processing (compression, watermark) made one. */
    private String finalPath;
    private String onlinePath;
    private String localThumbnailPath;
    private String onlineThumbnailPath;
    private String introduce;
    private long duration;
    private long createTime;
    private double latitude;
    private double longitude;

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getFileType() {
        return fileType;
    }

    /**
     * Only ofVideo counts; audio and ofAll are not videos.
     */
    public boolean isVideo() {
        return fileType == MimeType.ofVideo();
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** The processed file when there is one, else the local file (null for an online-only item). */
    public String getFinalPath() {
        return finalPath != null ? finalPath : localPath;
    }

    public void setFinalPath(String finalPath) {
        this.finalPath = finalPath;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public String getLocalThumbnailPath() {
        return localThumbnailPath;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        this.localThumbnailPath = localThumbnailPath;
    }

    public String getOnlineThumbnailPath() {
        return onlineThumbnailPath;
    }

    public void setOnlineThumbnailPath(String onlineThumbnailPath) {
        this.onlineThumbnailPath = onlineThumbnailPath;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /** Milliseconds; 0 for a picture. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** When the file was made, in milliseconds since the epoch. */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Writes straight into one entity and build returns that same object, so reusing a builder
     * after build changes the entity already returned.
     */
    public static final class Builder {
        private final MediaEntity entity = new MediaEntity();

        public Builder fileType(int fileType) {
            entity.fileType = fileType;
            return this;
        }

        public Builder localPath(String localPath) {
            entity.localPath = localPath;
            return this;
        }

        public Builder onlinePath(String onlinePath) {
            entity.onlinePath = onlinePath;
            return this;
        }

        public MediaEntity build() {
            return entity;
        }
    }
}
