/*
 * Carries the data for one picture category as plain String properties: photo and icon URLs, type
 * value and name, two descriptions and a damage name. Android can pass it between components as a
 * Parcel. writeToParcel flattens the seven fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.lanvitor.android.sdk.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryPicture implements Parcelable {
    private String photoUrl;
    private String typeValue;
    private String typeName;
    private String iconUrl;
    private String iconDescripe;
    private String photoDescripe;
    private String damageName;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconDescripe() {
        return iconDescripe;
    }

    public void setIconDescripe(String iconDescripe) {
        this.iconDescripe = iconDescripe;
    }

    public String getPhotoDescripe() {
        return photoDescripe;
    }

    public void setPhotoDescripe(String photoDescripe) {
        this.photoDescripe = photoDescripe;
    }

    public String getDamageName() {
        return damageName;
    }

    public void setDamageName(String damageName) {
        this.damageName = damageName;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format and must match the read order in the Parcel
     * constructor exactly. For example, swapping the typeValue and typeName writes would swap
     * those values on the receiving side. Null fields are written as null strings and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoUrl);
        dest.writeString(this.typeValue);
        dest.writeString(this.typeName);
        dest.writeString(this.iconUrl);
        dest.writeString(this.iconDescripe);
        dest.writeString(this.photoDescripe);
        dest.writeString(this.damageName);
    }

    /**
     * No-argument constructor for building an instance in code. Every field starts null until a
     * setter runs.
     */
    public CategoryPicture() {
    }

    /**
     * Reads the seven strings in the order writeToParcel wrote them. A new field must be added to
     * both methods at the same position.
     */
    protected CategoryPicture(Parcel in) {
        this.photoUrl = in.readString();
        this.typeValue = in.readString();
        this.typeName = in.readString();
        this.iconUrl = in.readString();
        this.iconDescripe = in.readString();
        this.photoDescripe = in.readString();
        this.damageName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<CategoryPicture> CREATOR = new Creator<CategoryPicture>() {
        @Override
        public CategoryPicture createFromParcel(Parcel source) {
            return new CategoryPicture(source);
        }

        @Override
        public CategoryPicture[] newArray(int size) {
            return new CategoryPicture[size];
        }
    };
}
