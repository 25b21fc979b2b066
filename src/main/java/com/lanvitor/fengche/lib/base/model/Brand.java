/*
 * One level of the brand picker's tree that travels between screens as a Parcelable. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them: four strings,
 * then index and c as ints. year and c have no setters, so a Brand built by hand keeps them null
 * and the char zero.
 */
package com.lanvitor.fengche.lib.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car brand, series or model of the brand picker (the three levels share this shape). index is
 * the letter or group that its list section shows; c is the brand's initial as the sync server
 * sends it.
 */
public class Brand implements Parcelable {
    private String code;
    private String name;
    private String title;
    private String year;
    private char index;
    private char c;

    /**
     * Needed beside the protected Parcel constructor so a Brand can be made without a Parcel.
     */
    public Brand() {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public char getIndex() {
        return index;
    }

    public void setIndex(char index) {
        this.index = index;
    }

    public char getC() {
        return c;
    }

    /**
     * Parcel is not keyed, so swapping two reads would silently misassign fields. The chars come
     * back through a cast from int, which loses nothing because writeInt widened them.
     */
    protected Brand(Parcel in) {
        code = in.readString();
        name = in.readString();
        title = in.readString();
        year = in.readString();
        index = (char) in.readInt();
        c = (char) in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(year);
        dest.writeInt(index);
        dest.writeInt(c);
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no special contents flag is needed.
        return 0;
    }

    /**
     * Android rebuilds a Brand, or an array of them, through this static CREATOR field, which it
     * looks up by name.
     */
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
