/*
 * Carries a camera plugin's id, result protocol, tool names, custom parameters and code type
 * across components as a Parcelable; writeToParcel and the Parcel constructor must handle these
 * five fields in the same order.
 */
package com.lanvitor.android.sdk.camera.plugin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

public class CameraPluginBean implements Parcelable {
    private String mCameraPluginID;
    private String mResultProtocol;
    private List<String> mToolsList;

    /**
     * Kept as a raw HashMap so it can hold what Parcel.readHashMap returns; its values must be
     * types Parcel.writeMap can write, or writing throws.
     */
    private HashMap customParam;

    public HashMap<String, Object> getCustomParam() {
        return customParam;
    }

    public void setCustomParam(HashMap<String, Object> customParam) {
        this.customParam = customParam;
    }

    private String mCodeType;

    public String getCameraPluginID() {
        return mCameraPluginID;
    }

    public void setCameraPluginID(String mCameraPluginID) {
        this.mCameraPluginID = mCameraPluginID;
    }

    public String getResultProtocol() {
        return mResultProtocol;
    }

    public void setResultProtocol(String mResultProtocol) {
        this.mResultProtocol = mResultProtocol;
    }

    public List<String> getToolsList() {
        return mToolsList;
    }

    public void setToolsList(List<String> mToolsList) {
        this.mToolsList = mToolsList;
    }


    public static final Creator<CameraPluginBean> CREATOR = new Creator<CameraPluginBean>() {
        @Override
        public CameraPluginBean createFromParcel(Parcel in) {
            return new CameraPluginBean(in);
        }

        @Override
        public CameraPluginBean[] newArray(int size) {
            return new CameraPluginBean[size];
        }
    };

    public String getCodeType() {
        return mCodeType;
    }

    public void setCodeType(String mCodeType) {
        this.mCodeType = mCodeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; the Parcel constructor reads the same sequence.
        dest.writeString(mCameraPluginID);
        dest.writeString(mResultProtocol);
        dest.writeStringList(mToolsList);
        dest.writeMap(customParam);
        dest.writeString(mCodeType);
    }

    public CameraPluginBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any new field must go in
     * the same position in both methods.
     */
    protected CameraPluginBean(Parcel in) {
        mCameraPluginID = in.readString();
        mResultProtocol = in.readString();
        mToolsList = in.createStringArrayList();
        customParam = in.readHashMap(HashMap.class.getClassLoader());
        mCodeType = in.readString();
    }

}
