/*
 * Carries a picked code and name between screens as a Parcelable, and is only built from a parcel
 * through CREATOR.
 */
package com.lanvitor.android.sdk.library.poster.model.carfilter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A brand, series or model picked for the car filter: its code and name.
 */
public class Brand implements Parcelable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Fields are read in the order writeToParcel writes them, code then name. Changing one order
     * without the other swaps the two values.
     */
    protected Brand(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };
}
