/*
 * Rebuilds a zzj from a parcel of id-tagged fields. createFromParcel reads the object header to
 * learn where the object ends and reads fields up to that position. It then checks that it stopped
 * exactly at the end. newArray supplies the typed array that the Parcelable framework asks for.
 */
package wearable.listener;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzj;

import parcel.ParcelUtil;

public final class ByteStringCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtil.validateObjectHeader(parcel);
        byte first = 0;
        String str = null;
        byte second = 0;
        // Fields may come in any order, and a repeated id keeps its last value. Absent ids leave 0
        // or null, so an object holding only field 4 gives zzj(0, 0, str).
        while (parcel.dataPosition() < end) {
            int header = ParcelUtil.readHeader(parcel);
            switch (ParcelUtil.getFieldId(header)) {
                case 2:
                    first = ParcelUtil.readByte(parcel, header);
                    break;
                case 3:
                    second = ParcelUtil.readByte(parcel, header);
                    break;
                case 4:
                    str = ParcelUtil.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped using their header, so extra fields don't break
                    // parsing.
                    ParcelUtil.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelUtil.ensureAtEnd(parcel, end);
        return new zzj(first, second, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzj[i];
    }
}
