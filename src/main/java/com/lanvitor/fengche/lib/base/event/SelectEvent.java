/*
 * Holds the brand, series and model chosen in the car pickers, any of which may be null. It can be
 * written to a Parcel so it can travel in an Intent or Bundle.
 */
package com.lanvitor.fengche.lib.base.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvitor.fengche.lib.base.model.Brand;

public class SelectEvent implements Parcelable {
    private Brand brand;
    private Brand series;
    private Brand model;

    public SelectEvent() {
    }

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

    /**
     * Reads the three values in the same order that writeToParcel writes them. Changing one order
     * without the other swaps the fields.
     */
    protected SelectEvent(Parcel in) {
        brand = in.readParcelable(Brand.class.getClassLoader());
        series = in.readParcelable(Brand.class.getClassLoader());
        model = in.readParcelable(Brand.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records null, so levels that were never set come back as null.
        dest.writeParcelable(brand, flags);
        dest.writeParcelable(series, flags);
        dest.writeParcelable(model, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelectEvent> CREATOR = new Creator<SelectEvent>() {
        @Override
        public SelectEvent createFromParcel(Parcel in) {
            return new SelectEvent(in);
        }

        @Override
        public SelectEvent[] newArray(int size) {
            return new SelectEvent[size];
        }
    };
}
