/*
 * A Parcelable value object for sharing a mini program. It carries a title, a description, a
 * fallback web page URL, an image URL, a user name, a page path and a test-or-release flag. It is
 * filled either through the full constructor or through setters on the empty constructor.
 * writeToParcel flattens it, and the Parcel constructor (reached through CREATOR) rebuilds it, so
 * the two must handle the fields in the same order.
 */
package com.lanvitor.android.sdk.pureshare.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MiniProgramModel implements Parcelable {
    /**
     * Android calls this factory to rebuild instances from a Parcel; newArray returns an array of
     * the requested size whose slots are all null.
     */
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
    /**
     * 小程序标题
     */
    private String mTitle = "";

    /**
     * 小程序描述
     */
    private String mDescription = "";

    /**
     * 低版本的兼容地址
     *
     */
    private String mWebpageUrl = "";

    /**
     * 分享图
     */
    private String mImgUrl = "";

    /**
     * 微信中的原始id
     */
    private String mUserName = "";

    /**
     * 小程序页面路径
     */
    private String mPath = "";

    /**
     * 是体验版还是正式版<br>
     * true --体验版<br>
     * false --正式版<br>
     *
     */
    private boolean mMiniProgramTest = false;

    /**
     * 小程序分享bean，字段通过对应的set方法设置。
     *
     */
    public MiniProgramModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: title, description, webpage
     * URL, image URL, user name, path, then the flag. Reordering one side without the other shifts
     * every value into the wrong field. A string written as null comes back as null, so the ""
     * defaults do not survive a round trip.
     */
    protected MiniProgramModel(Parcel in) {
        mTitle = in.readString();
        mDescription = in.readString();
        mWebpageUrl = in.readString();
        mImgUrl = in.readString();
        mUserName = in.readString();
        mPath = in.readString();
        // Only the byte value 1 restores true; any other byte gives false.
        mMiniProgramTest = in.readByte() == 1;
    }

    /**
     * Stores each argument exactly as passed, so a null argument replaces the "" default with
     * null.
     */
    public MiniProgramModel(String title, String description, String webpageUrl, String imageUrl,
                            String userName, String path, boolean miniProgramTest) {
        this.mTitle = title;
        this.mDescription = description;
        this.mWebpageUrl = webpageUrl;
        this.mImgUrl = imageUrl;
        this.mUserName = userName;
        this.mPath = path;
        this.mMiniProgramTest = miniProgramTest;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getWebpageUrl() {
        return mWebpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.mWebpageUrl = webpageUrl;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.mImgUrl = imgUrl;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public boolean isMiniProgramTest() {
        return mMiniProgramTest;
    }

    public void setMiniProgramTest(boolean miniProgramTest) {
        this.mMiniProgramTest = miniProgramTest;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and a byte, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mWebpageUrl);
        dest.writeString(mImgUrl);
        dest.writeString(mUserName);
        dest.writeString(mPath);
        // The flag goes last, as 1 for true and 0 for false, to match the final readByte in the
        // Parcel constructor.
        dest.writeByte(mMiniProgramTest ? (byte) 1 : 0);
    }
}
