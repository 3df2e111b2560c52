package app;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable written in the safe-parcel layout: a header with the object length, then numbered
 * fields.
 */
public final class ItemListParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ItemListParcelable> CREATOR = new ItemCreator();
    public final int id;
    public List<Item> items;

    public ItemListParcelable(int id, List<Item> items) {
        this.id = id;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Object header: marker followed by a length placeholder.
        out.writeInt(-45243);
        out.writeInt(0);
        // The length counts only the bytes after this position, so the placeholder sits four bytes
        // before it.
        int start = out.dataPosition();
        // Header of field 1 (4 bytes long), then its value.
        out.writeInt(262145);
        out.writeInt(this.id);
        // Items go in as field 2, after the id in field 1.
        SafeParcelWriter.writeTypedList(out, 2, this.items);
        int end = out.dataPosition();
        // Go back and fill in the object length.
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        // Puts the write position back at the end so later writes follow this object.
        out.setDataPosition(end);
    }
}
