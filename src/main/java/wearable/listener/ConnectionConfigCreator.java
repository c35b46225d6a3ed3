/*
 * Rebuilds a zzl from a parcel of id-tagged fields, one int, seven strings and four bytes. It
 * reads fields up to the end position given by the object header, then checks that it stopped
 * exactly there. Each value keeps 0 or null unless its id appears. newArray supplies the typed
 * array that the Parcelable framework asks for.
 */
package wearable.listener;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.zzl;

import parcel.ParcelUtil;

public final class ConnectionConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelUtil.validateObjectHeader(parcel);
        int version = 0;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        byte flag1 = 0;
        byte flag2 = 0;
        byte flag3 = 0;
        byte flag4 = 0;
        // Order in the parcel is free because the switch picks by id. A repeated id overwrites the
        // earlier value, and an empty object yields a zzl with version 0, null strings and zero
        // flags.
        while (parcel.dataPosition() < end) {
            int header = ParcelUtil.readHeader(parcel);
            switch (ParcelUtil.getFieldId(header)) {
                case 2:
                    version = ParcelUtil.readInt(parcel, header);
                    break;
                case 3:
                    str = ParcelUtil.createString(parcel, header);
                    break;
                case 4:
                    str2 = ParcelUtil.createString(parcel, header);
                    break;
                case 5:
                    str3 = ParcelUtil.createString(parcel, header);
                    break;
                case 6:
                    str4 = ParcelUtil.createString(parcel, header);
                    break;
                case 7:
                    str5 = ParcelUtil.createString(parcel, header);
                    break;
                case 8:
                    str6 = ParcelUtil.createString(parcel, header);
                    break;
                case 9:
                    flag1 = ParcelUtil.readByte(parcel, header);
                    break;
                case 10:
                    flag2 = ParcelUtil.readByte(parcel, header);
                    break;
                case 11:
                    flag3 = ParcelUtil.readByte(parcel, header);
                    break;
                case 12:
                    flag4 = ParcelUtil.readByte(parcel, header);
                    break;
                // Id 13 fills str7, which goes last to the constructor, after the four byte flags
                // read from ids 9 to 12.
                case 13:
                    str7 = ParcelUtil.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their header, so a parcel carrying extra fields
                    // still parses.
                    ParcelUtil.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if reading stopped anywhere other than the end position from the header.
        ParcelUtil.ensureAtEnd(parcel, end);
        return new zzl(version, str, str2, str3, str4, str5, str6, flag1, flag2, flag3, flag4, str7);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzl[i];
    }
}
