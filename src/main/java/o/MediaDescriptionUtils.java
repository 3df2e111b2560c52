/*
 * Casting helpers that set or read the media URI on platform MediaDescription objects passed as
 * plain Object; an object of another type throws ClassCastException.
 */
package o;

import android.media.MediaDescription;
import android.net.Uri;

public class MediaDescriptionUtils {
    public static class BuilderUtils {
        public static void setMediaUri(Object builderObj, Uri mediaUri) {
            ((MediaDescription.Builder) builderObj).setMediaUri(mediaUri);
        }
    }

    public static Uri getMediaUri(Object mediaDescriptionObj) {
        return ((MediaDescription) mediaDescriptionObj).getMediaUri();
    }
}
