/*
 * Immutable, parcelable record of a named, timestamped attribute whose value sits in nullable
 * typed fields. The validating constructor accepts only a Long, String, Double or null value and
 * sets type 2. The raw constructor takes every field along with a type code. getValue reads the
 * value back in a fixed priority, and writeToParcel serializes every field under numbered ids.
 */
package o;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAttributeParcel extends BaseParcelable {
    public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new UserAttributeParcelCreator();
    /**
     * Type 2 comes from the validating constructor; type 1 makes the raw constructor move a Float
     * into doubleValue.
     */
    private final int type;
    public final String label;
    public final long time;
    public final String name;
    public final Double doubleValue;
    public final Long longValue;
    private final Float floatValue;
    public final String stringValue;

    UserAttributeParcel(UserAttribute attribute) {
        this(attribute.name, attribute.time, attribute.value, attribute.label);
    }

    UserAttributeParcel(String name, long time, Object value, String label) {
        ArgumentChecks.checkArgument(name);
        this.type = 2;
        this.name = name;
        this.time = time;
        this.label = label;
        if (value == null) {
            this.longValue = null;
            this.floatValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.floatValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.floatValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.floatValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }

    UserAttributeParcel(int type, String name, long time, Long longValue, Float floatValue, String stringValue, String label, Double doubleValue) {
        this.type = type;
        this.name = name;
        this.time = time;
        this.longValue = longValue;
        this.floatValue = null;
        // For type 1 a Float is widened into doubleValue, so 2.5f becomes 2.5, and the doubleValue
        // argument is ignored. For any other type, doubleValue is taken as given.
        if (type == 1) {
            this.doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.label = label;
    }

    /**
     * Returns the first non-null of longValue, doubleValue and stringValue, in that order, or null
     * if all are null. If the raw constructor set more than one of them, the Long wins.
     */
    public final Object getValue() {
        Long l = this.longValue;
        if (l != null) {
            return l;
        }
        Double d = this.doubleValue;
        if (d != null) {
            return d;
        }
        String text = this.stringValue;
        if (text != null) {
            return text;
        }
        return null;
    }

    @Override // app.BaseParcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Each field is written under its numeric id between the object header opened here and the
        // one closed after id 8.
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.type);
        ParcelWriter.writeString(parcel, 2, this.name, false);
        ParcelWriter.writeLong(parcel, 3, this.time);
        ParcelWriter.writeLongObject(parcel, 4, this.longValue, false);
        ParcelWriter.writeFloatObject(parcel, 5, (Float) null, false);
        ParcelWriter.writeString(parcel, 6, this.stringValue, false);
        ParcelWriter.writeString(parcel, 7, this.label, false);
        ParcelWriter.writeDoubleObject(parcel, 8, this.doubleValue, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
