/*
 * An immutable picked place that can cross screens in a Parcel; the private parcel constructor
 * reuses the public one.
 */
package com.lanvitor.android.sdk.map.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图上选中的位置：经纬度和它的地址
 */
public class MapLocation implements Parcelable {

    private final double latitude;
    private final double longitude;
    private final String address;

    public MapLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    private MapLocation(Parcel in) {
        // Arguments are evaluated left to right, so the reads follow writeToParcel's order:
        // latitude, longitude, address. A change to one order must be made in the other.
        this(in.readDouble(), in.readDouble(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapLocation> CREATOR = new Creator<MapLocation>() {
        @Override
        public MapLocation createFromParcel(Parcel in) {
            return new MapLocation(in);
        }

        @Override
        public MapLocation[] newArray(int size) {
            return new MapLocation[size];
        }
    };

    @Override
    public String toString() {
        // For example, 31.2, 121.5 and "A" give "MapLocation{latitude=31.2, longitude=121.5,
        // address='A'}", and a null address prints as null.
        return "MapLocation{latitude=" + latitude + ", longitude=" + longitude + ", address='" + address + "'}";
    }
}
