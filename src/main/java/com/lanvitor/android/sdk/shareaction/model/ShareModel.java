/*
 * Describes a share request and can travel in a Parcel: title, summary, icon and link URLs, share
 * type, image URL list, and mini-program origin ID, path and type. Besides ordinary instances
 * there is one static shared instance. getEmptyShareModel resets it and addConstructorModel copies
 * another model into it, and both return that same object. So every holder of the shared instance
 * sees each reset or copy. Parcel fields are written and read in one fixed order.
 */
package com.lanvitor.android.sdk.shareaction.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntRange;

import java.util.List;

/**
 * 分享实体
 */
public class ShareModel implements Parcelable {
    /**
     * Created when the class loads, so getSharedINSTANCE never returns null.
     */
    private static ShareModel INSTANCE = new ShareModel();

    public static ShareModel getSharedINSTANCE() {
        return INSTANCE;
    }

    /**
     * Clears the shared instance in place rather than building a new one; mMiniProgramType is not
     * reset, so a type set for an earlier share stays.
     */
    public static ShareModel getEmptyShareModel() {
        INSTANCE.setTitle(null);
        INSTANCE.setSummary(null);
        INSTANCE.setIconUrl(null);
        INSTANCE.setLinkUrl(null);
        INSTANCE.setMiniProgramOriginID(null);
        INSTANCE.setMiniProgramPath(null);
        INSTANCE.setShareType(-1);
        INSTANCE.setImgUrlList(null);

        return INSTANCE;
    }

    /**
     * Though an instance method, it writes into the shared INSTANCE, not into this, and returns
     * INSTANCE; a null argument resets it instead. The image list is assigned by reference, so
     * later edits to the source model's list show up in the shared model.
     */
    public ShareModel addConstructorModel(ShareModel constructorShareModel) {
        if (constructorShareModel == null) return getEmptyShareModel();

        INSTANCE.setTitle(constructorShareModel.getTitle());
        INSTANCE.setSummary(constructorShareModel.getSummary());
        INSTANCE.setIconUrl(constructorShareModel.getIconUrl());
        INSTANCE.setLinkUrl(constructorShareModel.getLinkUrl());
        INSTANCE.setMiniProgramOriginID(constructorShareModel.getMiniProgramOriginID());
        INSTANCE.setMiniProgramPath(constructorShareModel.getMiniProgramPath());
        INSTANCE.setMiniProgramType(constructorShareModel.getMiniProgramType());
        INSTANCE.setShareType(constructorShareModel.getShareType());
        INSTANCE.setImgUrlList(constructorShareModel.getImgUrlList());
        return INSTANCE;
    }

    private int mMiniProgramType = 0;
    private String mMiniProgramOriginID;
    private String mMiniProgramPath;

    /**
     * -1 is both the starting value and the value getEmptyShareModel restores.
     */
    private int mShareType = -1;
    private List<String> mImgUrlList;
    private String mTitle;
    private String mSummary;

    private String mIconUrl;
    private String mLinkUrl;


    public ShareModel() {
    }

    /**
     * Reads the order writeToParcel writes: title, summary, icon, link, mini-program path and
     * origin ID, then two ints for mini-program type and share type, then the list; changing one
     * side alone mixes up the fields.
     */
    protected ShareModel(Parcel in) {
        mTitle = in.readString();
        mSummary = in.readString();
        mIconUrl = in.readString();
        mLinkUrl = in.readString();
        mMiniProgramPath = in.readString();
        mMiniProgramOriginID = in.readString();
        mMiniProgramType = in.readInt();
        mShareType = in.readInt();
        // createStringArrayList pairs with writeStringList and gives back null when a null list
        // was written.
        mImgUrlList = in.createStringArrayList();
    }

    public int getShareType() {
        return mShareType;
    }

    /**
     * This setter and setImgUrlList return this so calls can be chained; the other setters return
     * nothing.
     */
    public ShareModel setShareType(int shareType) {
        mShareType = shareType;
        return this;
    }

    public List<String> getImgUrlList() {
        return mImgUrlList;
    }

    public ShareModel setImgUrlList(List<String> imgUrlList) {
        mImgUrlList = imgUrlList;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }
    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.mLinkUrl = linkUrl;
    }

    public String getMiniProgramPath() {
        return mMiniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.mMiniProgramPath = miniProgramPath;
    }

    public String getMiniProgramOriginID() {
        return mMiniProgramOriginID;
    }

    public void setMiniProgramOriginID(String miniProgramOriginID) {
        this.mMiniProgramOriginID = miniProgramOriginID;
    }

    public int getMiniProgramType() {
        return mMiniProgramType;
    }

    /**
     * IntRange is only a lint check; at run time a value outside 0 to 2 is stored as given.
     */
    public void setMiniProgramType(@IntRange(from = 0, to = 2) int miniProgramType) {
        this.mMiniProgramType = miniProgramType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mSummary);
        dest.writeString(mIconUrl);
        dest.writeString(mLinkUrl);
        dest.writeString(mMiniProgramPath);
        dest.writeString(mMiniProgramOriginID);
        dest.writeInt(mMiniProgramType);
        dest.writeInt(mShareType);
        dest.writeStringList(mImgUrlList);
    }

    public static final Parcelable.Creator<ShareModel> CREATOR = new Parcelable.Creator<ShareModel>() {
        @Override
        public ShareModel createFromParcel(Parcel in) {
            return new ShareModel(in);
        }

        @Override
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };

}
