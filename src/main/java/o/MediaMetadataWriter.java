/*
 * Writes an object, which must be a MediaMetadata, into a parcel with the given flags.
 */
package o;

import android.media.MediaMetadata;
import android.os.Parcel;

public class MediaMetadataWriter {
    public static void writeMediaMetadata(Object metadata, Parcel dest, int flags) {
        ((MediaMetadata)metadata).writeToParcel(dest, flags);
    }
}
