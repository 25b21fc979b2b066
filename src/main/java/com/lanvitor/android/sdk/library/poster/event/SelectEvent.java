/*
 * Holds up to three Brand values for brand, series and model, and moves them across Android
 * Parcels. writeToParcel writes them in the order brand, series, model, and the Parcel constructor
 * reads them back in that same order, so both must change together. The no-argument constructor
 * leaves all three null until the setters fill them.
 */
package com.lanvitor.android.sdk.library.poster.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvitor.android.sdk.library.poster.model.carfilter.Brand;

public class SelectEvent implements Parcelable  {
  private Brand brand;
  private Brand series;
  private Brand model;

  public Brand getBrand() {
    return brand;
  }

  public void setBrand(Brand brand) {
    this.brand = brand;
  }

  public Brand getSeries() {
    return series;
  }

  public void setSeries(Brand series) {
    this.series = series;
  }

  public Brand getModel() {
    return model;
  }

  public void setModel(Brand model) {
    this.model = model;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.brand, flags);
    dest.writeParcelable(this.series, flags);
    dest.writeParcelable(this.model, flags);
  }

  public SelectEvent() {
  }

  protected SelectEvent(Parcel in) {
    // Brand's class loader lets the Parcel locate the Brand class when rebuilding each field; a
    // field written as null reads back as null.
    this.brand = in.readParcelable(Brand.class.getClassLoader());
    this.series = in.readParcelable(Brand.class.getClassLoader());
    this.model = in.readParcelable(Brand.class.getClassLoader());
  }

  public static final Creator<SelectEvent> CREATOR = new Creator<SelectEvent>() {
    @Override
    public SelectEvent createFromParcel(Parcel source) {
      return new SelectEvent(source);
    }

    @Override
    public SelectEvent[] newArray(int size) {
      return new SelectEvent[size];
    }
  };
}
