/*
 * Parcelable creator that rebuilds com.huawei.hms.core.aidl.b objects from a Parcel. The untyped
 * interface methods delegate to typed helpers, which callers can use to get the concrete type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AidlEntityCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel source)
    {
        return readEntity(source);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newEntityArray(size);
    }

    public com.huawei.hms.core.aidl.b readEntity(Parcel source)
    {
        // This creator always passes null as the second constructor argument.
        return new com.huawei.hms.core.aidl.b(source, null);
    }

    public com.huawei.hms.core.aidl.b[] newEntityArray(int size)
    {
        return new com.huawei.hms.core.aidl.b[size];
    }
}
