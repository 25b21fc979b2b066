/*
 * A Parcelable pair of strings, a colour value and a similar colour, nested inside
 * CarColorUserStatus.
 */
package com.lanvitor.fengche.lib.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorValues implements Parcelable
{
    private String color_value;
    private String similary_color;

    public String getColor_value() {
        return color_value;
    }

    public void setColor_value(String color_value) {
        this.color_value = color_value;
    }

    public String getSimilary_color() {
        return similary_color;
    }

    public void setSimilary_color(String similary_color) {
        this.similary_color = similary_color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor: color_value first, then
        // similary_color. Swapping only one side would swap the two values after unparceling.
        dest.writeString(this.color_value);
        dest.writeString(this.similary_color);
    }

    public ColorValues() {
    }

    protected ColorValues(Parcel in) {
        this.color_value = in.readString();
        this.similary_color = in.readString();
    }

    /**
     * readParcelable looks up CREATOR when CarColorUserStatus rebuilds its extValues, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ColorValues> CREATOR = new Parcelable.Creator<ColorValues>() {
        @Override
        public ColorValues createFromParcel(Parcel source) {
            return new ColorValues(source);
        }

        @Override
        public ColorValues[] newArray(int size) {
            return new ColorValues[size];
        }
    };
}
