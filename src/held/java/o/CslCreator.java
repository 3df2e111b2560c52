/*
 * Rebuilds a StringListParcel from a safe-parcel object. Field 1 becomes the string list and field
 * 2 the text. Any other field id is skipped, so extra fields do not stop the read.
 */
package o;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class CslCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      ArrayList<String> list = null;
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String text = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            ArrayList<String> strings = SafeParcelReader.createStringList(parcel, header);
            list = strings;
            break;
         case 2:
            String value = SafeParcelReader.createString(parcel, header);
            text = value;
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // A field that never appears stays null, and a repeated id keeps its last value. ensureAtEnd
      // checks that reading stopped exactly at the object's end position.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new StringListParcel(list, text);
   }

   @Override
   public final Object[] newArray(int size) {
      return new StringListParcel[size];
   }
}
