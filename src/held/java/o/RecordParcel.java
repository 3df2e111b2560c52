/*
 * Parcelable record of media item fields that can be built from individual values or copied from
 * another record. It is written to a Parcel one field at a time. writeToParcel places every field
 * write between beginHeader and finishHeader, passing the position returned by the first call to
 * the second. Each field is tagged with a numeric id from 2 to 12, and CREATOR handles the reverse
 * direction.
 */
package o;

import android.os.Parcel;
import android.os.Parcelable;

public final class RecordParcel extends BaseParcelable {
   public static final Parcelable.Creator<RecordParcel> CREATOR = new RecordParcelCreator();
   public String mediaId;
   public String displayTitle;
   public ExtraParcel extra;
   public long duration;
   public boolean isPlayable;
   public String description;
   public BundleParcel artwork;
   public long queueId;
   public BundleParcel extras;
   public long timestamp;
   public BundleParcel bundle;

   /**
    * Rejects a null source through Checks.checkNotNull and then copies every field, so the parcel
    * and bundle references are shared with the source, not duplicated.
    */
   RecordParcel(RecordParcel other) {
      Checks.checkNotNull(other);
      this.mediaId = other.mediaId;
      this.displayTitle = other.displayTitle;
      this.extra = other.extra;
      this.duration = other.duration;
      this.isPlayable = other.isPlayable;
      this.description = other.description;
      this.artwork = other.artwork;
      this.queueId = other.queueId;
      this.extras = other.extras;
      this.timestamp = other.timestamp;
      this.bundle = other.bundle;
   }

   RecordParcel(String mediaId, String displayTitle, ExtraParcel extra, long duration, boolean isPlayable, String description,
         BundleParcel artwork, long queueId, BundleParcel extras, long timestamp, BundleParcel bundle) {
      this.mediaId = mediaId;
      this.displayTitle = displayTitle;
      this.extra = extra;
      this.duration = duration;
      this.isPlayable = isPlayable;
      this.description = description;
      this.artwork = artwork;
      this.queueId = queueId;
      this.extras = extras;
      this.timestamp = timestamp;
      this.bundle = bundle;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // This start position must reach finishHeader after the last field is written.
      int headerStart = ParcelWriter.beginHeader(parcel);
      // The numeric ids tag each field in the parcel, so the reading side must use the same id for
      // the same field.
      ParcelWriter.writeString(parcel, 2, this.mediaId, false);
      ParcelWriter.writeString(parcel, 3, this.displayTitle, false);
      // The caller's flags are passed through so nested parcelables are written with the same
      // write flags.
      ParcelWriter.writeParcelable(parcel, 4, this.extra, flags, false);
      ParcelWriter.writeLong(parcel, 5, this.duration);
      ParcelWriter.writeBoolean(parcel, 6, this.isPlayable);
      ParcelWriter.writeString(parcel, 7, this.description, false);
      ParcelWriter.writeParcelable(parcel, 8, this.artwork, flags, false);
      ParcelWriter.writeLong(parcel, 9, this.queueId);
      ParcelWriter.writeParcelable(parcel, 10, this.extras, flags, false);
      ParcelWriter.writeLong(parcel, 11, this.timestamp);
      ParcelWriter.writeParcelable(parcel, 12, this.bundle, flags, false);
      ParcelWriter.finishHeader(parcel, headerStart);
   }
}
