/*
 * Rebuilds an AccountInfo from a safe-parcel encoded Parcel. It reads the object header to find
 * where the object ends, then reads tagged fields one by one until that point, keeping defaults
 * for any field that is absent. Field 1 is a string, fields 2, 3 and 5 are booleans, field 4 is a
 * binder, and any other id is skipped.
 */
package o;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // read is the end position of this object's payload, so the loop stops at the object's
        // boundary rather than at the end of the parcel.
        int read = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        IBinder binder = null;
        while (parcel.dataPosition() < read) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                text = SafeParcelReader.createString(parcel, header);
            } else if (fieldId == 2) {
                firstFlag = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 3) {
                secondFlag = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 4) {
                if (fieldId != 5) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    thirdFlag = SafeParcelReader.readBoolean(parcel, header);
                }
            } else {
                binder = SafeParcelReader.readIBinder(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, read);
        // The constructor takes the binder from field 4 before the flag from field 5, so the
        // argument order does not follow the field ids.
        return new AccountInfo(text, firstFlag, secondFlag, binder, thirdFlag);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new AccountInfo[i];
    }
}
