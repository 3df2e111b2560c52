/*
 * Rebuilds an EventRecord from a Parcel written in the safe-parcel layout. The object header gives
 * the end position, then each field header is read in turn and its id picks which local receives
 * the value. Fields may arrive in any order. Any id not listed, including 1, is skipped, so fields
 * absent from the parcel keep 0, false or null.
 */
package o;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EventRecordCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new EventRecord[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long firstTime = 0L;
        long secondTime = 0L;
        long thirdTime = 0L;
        String firstText = null;
        String secondText = null;
        RecordValue value = null;
        String thirdText = null;
        RecordEvent firstEvent = null;
        RecordEvent secondEvent = null;
        RecordEvent thirdEvent = null;
        boolean flag = false;
        // Loops until the read position reaches the end taken from the object header, so reading
        // stops at this object's own bounds.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default:
                    // Unknown ids are skipped by their declared size, so a parcel carrying extra
                    // fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

                case 2:
                    firstText = SafeParcelReader.createString(parcel, header);
                    break;

                case 3:
                    secondText = SafeParcelReader.createString(parcel, header);
                    break;

                case 4:
                    value = SafeParcelReader.createParcelable(parcel, header, RecordValue.CREATOR);
                    break;

                case 5:
                    firstTime = SafeParcelReader.readLong(parcel, header);
                    break;

                case 6:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;

                case 7:
                    thirdText = SafeParcelReader.createString(parcel, header);
                    break;

                case 8:
                    firstEvent = SafeParcelReader.createParcelable(parcel, header, RecordEvent.CREATOR);
                    break;

                case 9:
                    secondTime = SafeParcelReader.readLong(parcel, header);
                    break;

                case 10:
                    secondEvent = SafeParcelReader.createParcelable(parcel, header, RecordEvent.CREATOR);
                    break;

                case 11:
                    thirdTime = SafeParcelReader.readLong(parcel, header);
                    break;

                case 12:
                    thirdEvent = SafeParcelReader.createParcelable(parcel, header, RecordEvent.CREATOR);
                    break;
            }
        }

        // Throws if the read position is not exactly at the end, which catches a field that
        // overran its declared size.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field-id order, 2 through 12.
        return new EventRecord(firstText, secondText, value, firstTime, flag, thirdText, firstEvent, secondTime,
                secondEvent, thirdTime, thirdEvent);
    }
}
