/*
 * Parcelable creator that rebuilds Status objects from a Parcel.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.support.api.client.Status;

public final class StatusCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readStatus(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return newStatusArray(i);
    }

    public Status readStatus(Parcel parcel)
    {
        // Java evaluates the arguments left to right, so the parcel is read as an int, then a
        // string, then a PendingIntent or null. The data must have been written in that order.
        return new Status(parcel.readInt(), parcel.readString(), PendingIntent.readPendingIntentOrNullFromParcel(parcel));
    }

    public Status[] newStatusArray(int i)
    {
        return new Status[i];
    }
}
