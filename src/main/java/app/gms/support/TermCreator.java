/*
 * Rebuilds a Term from a Parcel. The value read first marks where the field loop stops, and each
 * field's header picks which of six locals it fills. The locals go to the Term constructor once
 * the loop ends.
 */
package app.gms.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.Term;

public final class TermCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = e6.a_2.N(parcel);
        // Fields absent from the parcel keep these values: null strings, false and zero ints.
        String firstString = null;
        String secondString = null;
        String thirdString = null;
        boolean flag = false;
        int secondInt = 0;
        int firstInt = 0;
        while (parcel.dataPosition() < end) {
            int header = e6.a_2.E(parcel);
            // Values 1 and 6 fill ints, 2, 4 and 5 fill strings, and 3 fills the flag.
            switch (e6.a_2.w(header)) {
                case 1:
                    firstInt = e6.a_2.G(parcel, header);
                    break;
                case 2:
                    firstString = e6.a_2.q(parcel, header);
                    break;
                case 3:
                    flag = e6.a_2.x(parcel, header);
                    break;
                case 4:
                    secondString = e6.a_2.q(parcel, header);
                    break;
                case 5:
                    thirdString = e6.a_2.q(parcel, header);
                    break;
                case 6:
                    secondInt = e6.a_2.G(parcel, header);
                    break;
                default:
                    // Any other value goes to M with the header instead of filling a field.
                    e6.a_2.M(parcel, header);
                    break;
            }
        }
        e6.a_2.v(parcel, end);
        // Arguments follow the tag numbers 1 through 6 in order; a repeated tag leaves the last
        // value read.
        return new Term(firstInt, firstString, flag, secondString, thirdString, secondInt);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a Term[], so callers can cast the result to an array of Term.
        return new Term[i];
    }
}
