/*
 * Carries mini-program share data across Android Parcels: title, description, URL, path, user
 * name, the hdImage string and its URL, and a test flag. The only constructor is private and reads
 * from a Parcel, so outside code gets instances through CREATOR and fills them with the setters.
 * writeToParcel and that constructor must list fields in the same order, which differs from the
 * declaration order.
 */
package com.lanvitor.android.sdk.shareaction.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MiniProgramModel implements Parcelable {

    private String hdImage;
    private String hdImageURLString;
    private String userName;
    private String path;
    private String miniURLString;
    private String miniDesc;
    private String miniTitle;
    /**
     * False unless the setter or a parcel with a 1 byte changes it.
     */
    private boolean miniProgramTest = false;

    /**
     * Reads in exactly the order writeToParcel writes: title, description, URL, path, user name,
     * hdImage, hdImageURLString, then the flag byte. Reordering either side shifts every later
     * value into the wrong field.
     */
    private MiniProgramModel(Parcel in) {
        miniTitle = in.readString();
        miniDesc = in.readString();
        miniURLString = in.readString();
        path = in.readString();
        userName = in.readString();
        hdImage = in.readString();
        hdImageURLString = in.readString();
        // Only a byte equal to 1 counts as true, matching the 1 or 0 written by writeToParcel.
        miniProgramTest = in.readByte() == 1;
    }

    public String getMiniTitle() {
        return miniTitle;
    }

    public void setMiniTitle(String title) {
        this.miniTitle = title;
    }

    public String getMiniDesc() {
        return miniDesc;
    }

    public void setMiniDesc(String desc) {
        this.miniDesc = desc;
    }

    public String getMiniURLString() {
        return miniURLString;
    }

    public void setMiniURLString(String miniURLString) {
        this.miniURLString = miniURLString;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHdImage() {
        return hdImage;
    }

    public void setHdImage(String hdImage) {
        this.hdImage = hdImage;
    }

    public String getHdImageURLString() {
        return hdImageURLString;
    }

    public void setHdImageURLString(String hdImageURLString) {
        this.hdImageURLString = hdImageURLString;
    }

    public boolean isMiniProgramTest() {
        return miniProgramTest;
    }

    public void setMiniProgramTest(boolean miniProgramTest) {
        this.miniProgramTest = miniProgramTest;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(miniTitle);
        dest.writeString(miniDesc);
        dest.writeString(miniURLString);
        dest.writeString(path);
        dest.writeString(userName);
        dest.writeString(hdImage);
        dest.writeString(hdImageURLString);
        dest.writeByte((byte) (miniProgramTest ? 1 : 0));
    }

    public static final Creator<MiniProgramModel> CREATOR = new Creator<MiniProgramModel>() {
        @Override
        public MiniProgramModel createFromParcel(Parcel in) {
            return new MiniProgramModel(in);
        }

        @Override
        public MiniProgramModel[] newArray(int size) {
            return new MiniProgramModel[size];
        }
    };

}
