package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds the entity from a parcel and sizes typed arrays for the
 * framework.
 */
public final class AidlEntityCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel paramParcel)
    {
        return readEntity(paramParcel);
    }

    @Override
    public Object[] newArray(int paramInt)
    {
        return newEntityArray(paramInt);
    }

    public com.huawei.hms.core.aidl.b readEntity(Parcel paramParcel)
    {
        // The second constructor argument is always passed as null here.
        return new com.huawei.hms.core.aidl.b(paramParcel, null);
    }

    public com.huawei.hms.core.aidl.b[] newEntityArray(int paramInt)
    {
        return new com.huawei.hms.core.aidl.b[paramInt];
    }
}
