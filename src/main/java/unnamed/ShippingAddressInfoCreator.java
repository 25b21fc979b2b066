/*
 * Parcelable creator for ShippingAddressInfo. createFromParcel and newArray delegate to typed
 * helpers, which build the object with its Parcel constructor or allocate an array whose slots all
 * start null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.support.api.entity.hwid.ShippingAddressInfo;

public final class ShippingAddressInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readShippingAddressInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newShippingAddressInfoArray(i);
    }

    public ShippingAddressInfo readShippingAddressInfo(Parcel parcel) {
        // All field decoding happens inside ShippingAddressInfo's constructor, which reads from
        // the parcel's current position.
        return new ShippingAddressInfo(parcel);
    }

    public ShippingAddressInfo[] newShippingAddressInfoArray(int i) {
        return new ShippingAddressInfo[i];
    }
}
