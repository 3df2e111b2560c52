/*
 * Carries a version code and a SavedState across a Parcel, written as safe-parcel fields 1 and 2
 * inside one object header, with ParcelableStateCreator as its CREATOR.
 */
package o;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState extends ParcelableBase {
   public static final Parcelable.Creator<ParcelableState> CREATOR = new ParcelableStateCreator();
   final int versionCode;
   final SavedState savedState;

   ParcelableState(int versionCode, SavedState savedState) {
      this.versionCode = versionCode;
      this.savedState = savedState;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The position returned here is handed to finishHeader after both fields are written.
      int headerStart = ParcelWriter.beginHeader(parcel);
      ParcelWriter.writeInt(parcel, 1, this.versionCode);
      ParcelWriter.writeParcelable(parcel, 2, this.savedState, flags, false);
      ParcelWriter.finishHeader(parcel, headerStart);
   }
}
