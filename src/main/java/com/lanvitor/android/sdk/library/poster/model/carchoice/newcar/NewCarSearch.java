/*
 * Holds new-car search filters as strings that default to empty, and round-trips them through an
 * Android Parcel. writeToParcel and the Parcel constructor handle the four fields in one fixed
 * order, so adding a field means changing both. getCarListShareScene turns whether a brand code is
 * set into a one-letter scene code.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.newcar;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NewCarSearch implements Parcelable{

    public String keyWord = "";//关键字
    public String brandCode = "";//品牌id
    public String vehicleType="";//车型
    public String priceRange="";//价格范围

    public boolean isSelectBrandInfo(){
            // TextUtils.isEmpty counts both null and "" as unset, so a brandCode read back as null
            // from a Parcel still means no brand.
            return !TextUtils.isEmpty(brandCode);
    }

    public String getCarListShareScene(){
        // Example: brandCode "" gives "A"; any non-empty brandCode gives "B".
        if(isSelectBrandInfo()){
            //头部信息有填车品牌
            return "B";

        }
        return "A";

    }

    public NewCarSearch() {
    }

    protected NewCarSearch(Parcel in) {
        keyWord = in.readString();
        brandCode = in.readString();
        vehicleType = in.readString();
        priceRange = in.readString();
    }

    public static final Creator<NewCarSearch> CREATOR = new Creator<NewCarSearch>() {
        @Override
        public NewCarSearch createFromParcel(Parcel in) {
            return new NewCarSearch(in);
        }

        @Override
        public NewCarSearch[] newArray(int size) {
            return new NewCarSearch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyWord);
        dest.writeString(brandCode);
        dest.writeString(vehicleType);
        dest.writeString(priceRange);
    }
}
