/*
 * Parcelable value of three ints, two longs, two optional strings and a priority int, written as a
 * length-prefixed block of tagged fields. CREATOR is its Parcelable factory.
 */
package o;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRange extends SafeParcelableBase {
    public static final Parcelable.Creator<ParcelableRange> CREATOR = new ParcelableRangeCreator();
    private final int id;
    private final int kind;
    private final int level;
    private final long offset;
    private final String name;
    private final String description;

    private final int priority;

    public ParcelableRange(int id, int kind, int level, long offset, long length,
                           String name, String description, int priority) {
        this.id = id;
        this.kind = kind;
        this.level = level;
        this.offset = offset;
        this.length = length;
        this.name = name;
        this.description = description;
        this.priority = priority;
    }

    /**
     * This field is declared after the constructor but is assigned there like the other final
     * fields.
     */
    private final long length;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // header with a zero length that is patched once all fields are written
        parcel.writeInt(-45243);
        parcel.writeInt(0);
        // payloadStart marks the first byte after the zero placeholder, which sits 4 bytes before
        // it and is overwritten at the end.
        int payloadStart = parcel.dataPosition();
        int value = this.id;
        // Each field is written as a tag int followed by its value, so the order of these writes
        // defines the layout of the block.
        parcel.writeInt(262145);
        parcel.writeInt(value);
        value = this.kind;
        parcel.writeInt(262146);
        parcel.writeInt(value);
        value = this.level;
        parcel.writeInt(262147);
        parcel.writeInt(value);
        long longValue = this.offset;
        parcel.writeInt(524292);
        parcel.writeLong(longValue);
        longValue = this.length;
        parcel.writeInt(524293);
        parcel.writeLong(longValue);
        String s = this.name;
        // A null string writes nothing, not even its tag, so that field is simply absent from the
        // block.
        if (s != null) {
            parcel.writeInt(-65530);
            parcel.writeInt(0);
            int start = parcel.dataPosition();
            parcel.writeString(s);
            int end = parcel.dataPosition();
            // This is the same patch as the outer header: step back over the 0 placeholder, store
            // the string's byte length, then return to the end. For example, start 100 and end 120
            // write 20 at position 96.
            parcel.setDataPosition(start - 4);
            parcel.writeInt(end - start);
            parcel.setDataPosition(end);
        }
        String description = this.description;
        if (description != null) {
            parcel.writeInt(-65529);
            parcel.writeInt(0);
            int start = parcel.dataPosition();
            parcel.writeString(description);
            int end = parcel.dataPosition();
            parcel.setDataPosition(start - 4);
            parcel.writeInt(end - start);
            parcel.setDataPosition(end);
        }
        value = this.priority;
        parcel.writeInt(262152);
        parcel.writeInt(value);
        int payloadEnd = parcel.dataPosition();
        // Stores the payload size over the header placeholder, so start 8 and end 72 store 64 at
        // position 4, then restores the position so later writes append.
        parcel.setDataPosition(payloadStart - 4);
        parcel.writeInt(payloadEnd - payloadStart);
        parcel.setDataPosition(payloadEnd);
    }

}
