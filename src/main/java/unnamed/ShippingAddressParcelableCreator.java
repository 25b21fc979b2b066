/*
 * Parcelable creator for ShippingAddressParcelable. The untyped interface methods delegate to
 * typed helpers, which callers can use to get the concrete type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.support.api.entity.hwid.ShippingAddressParcelable;

public final class ShippingAddressParcelableCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readShippingAddressParcelable(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newShippingAddressParcelableArray(i);
    }

    public ShippingAddressParcelable readShippingAddressParcelable(Parcel parcel) {
        // Decoding is left entirely to the Parcel constructor, so this creator stays in step with
        // however that class reads its fields.
        return new ShippingAddressParcelable(parcel);
    }

    public ShippingAddressParcelable[] newShippingAddressParcelableArray(int i) {
        // Returns an array of the requested size with every element null; callers fill it.
        return new ShippingAddressParcelable[i];
    }
}
