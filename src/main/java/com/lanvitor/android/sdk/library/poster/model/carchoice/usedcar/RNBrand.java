/*
 * Brand entry with display strings, two flags and a nested RNSeries list, Parcelable so the whole
 * tree travels together. writeToParcel writes img, code and name, then the series list, then
 * selected and first_row as bytes, and the Parcel constructor reads them in that order, which for
 * the flags differs from their declaration order. The public constructor sets only code, leaving
 * other references null and flags false.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * RN品牌
 */
public class RNBrand implements Parcelable{
  public String img;
  public String code;
  public String name;
  public boolean first_row;
  public boolean selected;
  public List<RNSeries> items;
  public RNBrand(String code)
  {
    this.code = code;
  }

  protected RNBrand(Parcel in) {
    img = in.readString();
    code = in.readString();
    name = in.readString();
    // Each element is rebuilt through RNSeries.CREATOR; a list written as null reads back as null.
    items = in.createTypedArrayList(RNSeries.CREATOR);
    selected = in.readByte() != 0;
    first_row = in.readByte() !=0;
  }

  public static final Creator<RNBrand> CREATOR = new Creator<RNBrand>() {
    @Override
    public RNBrand createFromParcel(Parcel in) {
      return new RNBrand(in);
    }

    @Override
    public RNBrand[] newArray(int size) {
      return new RNBrand[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(img);
    dest.writeString(code);
    dest.writeString(name);
    dest.writeTypedList(items);
    dest.writeByte((byte) (selected ? 1 : 0));
    dest.writeByte((byte) (first_row ? 1 : 0));
  }


}
