/*
 * Parcelable creator for LabelInfo. Reading delegates to LabelInfo's Parcel constructor, and
 * newArray returns a typed array of the requested size with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.support.api.entity.hwid.LabelInfo;

public final class LabelInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readLabelInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newLabelInfoArray(i);
    }

    public LabelInfo readLabelInfo(Parcel parcel) {
        return new LabelInfo(parcel);
    }

    public LabelInfo[] newLabelInfoArray(int i) {
        return new LabelInfo[i];
    }
}
