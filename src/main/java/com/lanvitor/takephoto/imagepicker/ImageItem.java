/*
 * Holds one picked media entry, image or video, with its local and online paths, add time,
 * location strings, video duration and thumbnail, and upload state. It travels between components
 * as a Parcelable or through Java serialization. equals and hashCode use the same full set of
 * instance fields. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.lanvitor.takephoto.imagepicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 单个图像实体类
 */
public class ImageItem implements Parcelable, Serializable {

    public String name;           //图片的名字
    public String latitude;       //图片的纬度
    public String longitude;      //图片的经度
    public String localPath;       //图片的绝对路径
    public String onlinePath;      //图片的网络路径
    public String videoThumbnailPath;      //视频的缩略图路径
    public String videoDurationFormat;     //视频的播放时长,已格式化
    public long addTime;          //图片的添加时间
    public long videoDuration;          //视频的播放时长

    /**
     * Takes the STATE_ values below; the default 0 equals STATE_NOT_UPLOAD.
     */
    public int uploadStae = 0;//上传状态：0不需要上传，1上传中，2失败，3成功

    //视频文件/图片文件标识
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_VIDEO = 3;

    //上传状态
    public static final int STATE_NOT_UPLOAD = 0;//不需要上传
    public static final int STATE_UPLOAD_ING = 1;//上传中
    public static final int STATE_UPLOAD_FAIL = 2;//上传失败
    public static final int STATE_UPLOAD_SUCCESS = 3;//上传成功

    /**
     * Expected to hold FILE_TYPE_IMAGE or FILE_TYPE_VIDEO, as the two typed constructors take it
     * directly from the caller.
     */
    public int type;    //记录文件类型 图像or视频

    /**
     * A fixed serialVersionUID keeps serialized items readable across builds only while the field
     * set stays compatible.
     */
    private static final long serialVersionUID = 7247714666080613254L;

    public ImageItem() {
    }

    /**
     * Image form: the video fields stay null or 0, and the upload state starts at 0.
     */
    public ImageItem(int type, String localPath, String name, long addTime) {
        this.type = type;
        this.localPath = localPath;
        this.name = name;
        this.addTime = addTime;
    }

    /**
     * Video form: it adds the raw duration and its preformatted text, and leaves the thumbnail
     * path unset.
     */
    public ImageItem(int type, String localPath, String name, long addTime, long videoDuration, String videoDurationFormat) {
        this.type = type;
        this.localPath = localPath;
        this.name = name;
        this.addTime = addTime;
        this.videoDuration = videoDuration;
        this.videoDurationFormat = videoDurationFormat;
    }

    /**
     * Every field takes part, uploadStae included. An item whose upload state or online path
     * changes no longer equals an earlier copy, which affects indexOf, contains and remove on
     * lists holding such copies.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageItem)) return false;

        ImageItem imageItem = (ImageItem) o;

        if (type != imageItem.type) return false;
        if (addTime != imageItem.addTime) return false;
        if (videoDuration != imageItem.videoDuration) return false;
        if (uploadStae != imageItem.uploadStae) return false;
        if (localPath != null ? !localPath.equals(imageItem.localPath) : imageItem.localPath != null)
            return false;
        if (name != null ? !name.equals(imageItem.name) : imageItem.name != null) return false;
        if (videoDurationFormat != null ? !videoDurationFormat.equals(imageItem.videoDurationFormat) : imageItem.videoDurationFormat != null)
            return false;
        if (videoThumbnailPath != null ? !videoThumbnailPath.equals(imageItem.videoThumbnailPath) : imageItem.videoThumbnailPath != null)
            return false;
        if (onlinePath != null ? !onlinePath.equals(imageItem.onlinePath) : imageItem.onlinePath != null)
            return false;
        if (latitude != null ? !latitude.equals(imageItem.latitude) : imageItem.latitude != null)
            return false;
        return longitude != null ? longitude.equals(imageItem.longitude) : imageItem.longitude == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals using the usual multiply-by-31 chain, so equal items
        // hash alike. Each long is folded by XORing its high and low halves, and a null field
        // counts as 0.
        int result = type;
        result = 31 * result + (localPath != null ? localPath.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (int) (addTime ^ (addTime >>> 32));
        result = 31 * result + (int) (videoDuration ^ (videoDuration >>> 32));
        result = 31 * result + (videoDurationFormat != null ? videoDurationFormat.hashCode() : 0);
        result = 31 * result + (videoThumbnailPath != null ? videoThumbnailPath.hashCode() : 0);
        result = 31 * result + uploadStae;
        result = 31 * result + (onlinePath != null ? onlinePath.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        return result;
    }

    /**
     * Reads in the write order: type, localPath, name, addTime, videoDuration,
     * videoDurationFormat, videoThumbnailPath, uploadStae, onlinePath, latitude, longitude.
     * Reordering either side silently puts values into the wrong fields.
     */
    protected ImageItem(Parcel in) {
        type = in.readInt();
        localPath = in.readString();
        name = in.readString();
        addTime = in.readLong();
        videoDuration = in.readLong();
        videoDurationFormat = in.readString();
        videoThumbnailPath = in.readString();
        uploadStae = in.readInt();
        onlinePath = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read back in the Parcel
        // constructor at the same position, or it is lost when the item is parceled.
        dest.writeInt(type);
        dest.writeString(localPath);
        dest.writeString(name);
        dest.writeLong(addTime);
        dest.writeLong(videoDuration);
        dest.writeString(videoDurationFormat);
        dest.writeString(videoThumbnailPath);
        dest.writeInt(uploadStae);
        dest.writeString(onlinePath);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    @Override
    public int describeContents() {
        // No flags are needed because the item carries only plain ints, longs and strings, with no
        // file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild items, and arrays of items, from a
     * Parcel.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
