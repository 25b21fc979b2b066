/*
 * A Parcelable record with an id, type, code, name, an extra text field, an integer index and a
 * nested ColorValues. writeToParcel and the Parcel constructor must handle the seven fields in the
 * same order and with the same types, because a Parcel is read back by position. CREATOR is what
 * the framework uses to rebuild the record.
 */
package com.lanvitor.fengche.lib.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CarColorUserStatus implements Parcelable {

    private String id;
    private String type;
    private String code;
    private String name;
    private String field01;
    private int dindex;
    private ColorValues extValues;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getField01() {
        return field01;
    }

    public void setField01(String field01) {
        this.field01 = field01;
    }

    public int getDindex() {
        return dindex;
    }

    public void setDindex(int dindex) {
        this.dindex = dindex;
    }

    /**
     * Lazily creates an empty ColorValues, so this never returns null. The created object is kept
     * for later calls.
     */
    public ColorValues getExtValues() {
        if(extValues == null){
            extValues = new ColorValues();
        }
        return extValues;
    }

    public void setExtValues(ColorValues extValues) {
        this.extValues = extValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.field01);
        dest.writeInt(this.dindex);
        // Writes the field itself rather than calling getExtValues(), so a record whose extValues
        // was never touched writes null. readParcelable then yields null, and the getter makes a
        // fresh empty object after unparceling.
        dest.writeParcelable(this.extValues, flags);
    }

    public CarColorUserStatus() {
    }

    protected CarColorUserStatus(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.field01 = in.readString();
        // Read as an int between the strings and extValues, matching the writeInt above.
        this.dindex = in.readInt();
        // The ColorValues class loader is passed so that the CREATOR of the nested Parcelable can
        // be found.
        this.extValues = in.readParcelable(ColorValues.class.getClassLoader());
    }

    public static final Parcelable.Creator<CarColorUserStatus> CREATOR = new Parcelable.Creator<CarColorUserStatus>() {
        @Override
        public CarColorUserStatus createFromParcel(Parcel source) {
            return new CarColorUserStatus(source);
        }

        @Override
        public CarColorUserStatus[] newArray(int size) {
            return new CarColorUserStatus[size];
        }
    };
}
