/*
 * Rebuilds a zzjp from a parcel of id-tagged fields: a string and two ints. It reads fields up to
 * the end position given by the object header, then checks that it stopped exactly there. newArray
 * supplies the typed array that the Parcelable framework asks for.
 */
package wearable.listener;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzjp;

import parcel.ParcelUtil;

public final class TripleFieldCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtil.validateObjectHeader(parcel);
        String str = null;
        int third = 0;
        int second = 0;
        // Ids 1, 2 and 3 feed the constructor arguments in that order, whatever order they arrive
        // in. An object with only id 3 set to 7 gives zzjp(null, 0, 7).
        while (parcel.dataPosition() < end) {
            int header = ParcelUtil.readHeader(parcel);
            switch (ParcelUtil.getFieldId(header)) {
                case 1:
                    str = ParcelUtil.createString(parcel, header);
                    break;
                case 2:
                    second = ParcelUtil.readInt(parcel, header);
                    break;
                case 3:
                    third = ParcelUtil.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so extra fields don't stop parsing.
                    ParcelUtil.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelUtil.ensureAtEnd(parcel, end);
        return new zzjp(str, second, third);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzjp[i];
    }
}
