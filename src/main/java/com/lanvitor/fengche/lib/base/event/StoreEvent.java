/*
 * Holds a chosen store's code and name, together with the codes of the province and city it
 * belongs to. It can be sent through a Parcel.
 */
package com.lanvitor.fengche.lib.base.event;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreEvent implements Parcelable {
    private String code;
    private String name;
    private String provinceCode;
    private String cityCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.provinceCode);
        dest.writeString(this.cityCode);
    }

    public StoreEvent() {
    }

    /**
     * Must read the strings in exactly the order that writeToParcel wrote them. A new field has to
     * go at the same position in both methods.
     */
    protected StoreEvent(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.provinceCode = in.readString();
        this.cityCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild StoreEvent objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<StoreEvent> CREATOR = new Parcelable.Creator<StoreEvent>() {
        @Override
        public StoreEvent createFromParcel(Parcel source) {
            return new StoreEvent(source);
        }

        @Override
        public StoreEvent[] newArray(int size) {
            return new StoreEvent[size];
        }
    };
}
