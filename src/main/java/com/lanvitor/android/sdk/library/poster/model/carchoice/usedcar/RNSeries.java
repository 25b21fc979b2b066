/*
 * Series entry with display strings and three flags, written to a Parcel as img, code and name,
 * then last_section, first_row and selected as one byte each. The Parcel constructor must read in
 * that exact order. The public constructor sets only code, leaving the other strings null and the
 * flags false.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar;

import android.os.Parcel;
import android.os.Parcelable;

public class RNSeries implements Parcelable{
  public String img;
  public String code;
  public String name;
  public boolean last_section;
  public boolean first_row;
  public boolean selected;

  public RNSeries(String code)
  {
    this.code = code;
  }

  protected RNSeries(Parcel in) {
    img = in.readString();
    code = in.readString();
    name = in.readString();
    last_section = in.readByte() != 0;
    // Any non-zero byte reads as true, for this flag and the other two.
    first_row = in.readByte() !=0 ;
    selected = in.readByte() !=0 ;
  }

  public static final Creator<RNSeries> CREATOR = new Creator<RNSeries>() {
    @Override
    public RNSeries createFromParcel(Parcel in) {
      return new RNSeries(in);
    }

    @Override
    public RNSeries[] newArray(int size) {
      return new RNSeries[size];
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
    dest.writeByte((byte) (last_section ? 1 : 0));
    dest.writeByte((byte) (first_row ? 1 : 0));
    dest.writeByte((byte) (selected ? 1 : 0));
  }
}
