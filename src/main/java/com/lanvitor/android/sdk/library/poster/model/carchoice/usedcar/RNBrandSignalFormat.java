/*
 * Wraps a list of RNBrand so it travels as one Parcelable; the list is written with writeTypedList
 * and rebuilt with createTypedArrayList through RNBrand.CREATOR, which in turn rebuilds each
 * brand's series list.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * RN品牌列表
 */
public class RNBrandSignalFormat implements Parcelable {
  public List<RNBrand> items;

  /**
   * Keeps the caller's list reference itself, so later changes to that list show here.
   */
  public RNBrandSignalFormat(List<RNBrand> items) {
    this.items = items;
  }

  protected RNBrandSignalFormat(Parcel in) {
    items = in.createTypedArrayList(RNBrand.CREATOR);
  }

  public static final Creator<RNBrandSignalFormat> CREATOR = new Creator<RNBrandSignalFormat>() {
    @Override
    public RNBrandSignalFormat createFromParcel(Parcel in) {
      return new RNBrandSignalFormat(in);
    }

    @Override
    public RNBrandSignalFormat[] newArray(int size) {
      return new RNBrandSignalFormat[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(items);
  }


}
