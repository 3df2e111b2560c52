/*
 * Adapts a Callback into a platform MediaBrowser.ItemCallback, so a loaded item reaches the
 * callback as a Parcel and an error as a string.
 */
package o;

import android.media.browse.MediaBrowser;
import android.os.Parcel;

/**
 * Util class to reuse code in wrapping of API callbacks
 */
public class MediaItemCallbacks {

    public interface Callback {
        /**
         * @param item item parcel
         */
        void onItemLoaded(Parcel item);

        void onError(String error);
    }

    /**
     * The wrapper is returned as Object, so the return type does not name the platform callback
     * class.
     */
    public static Object createItemCallback(Callback callback) {
        return new ItemCallbackProxy<>(callback);
    }

    static class ItemCallbackProxy<T extends Callback> extends MediaBrowser.ItemCallback {
        protected final T callback;

        public ItemCallbackProxy(T callback) {
            this.callback = callback;
        }

        @Override
        public void onItemLoaded(MediaBrowser.MediaItem item) {
            // A null item is forwarded as a null Parcel, not an empty one.
            if (item == null) {
                callback.onItemLoaded((Parcel) null);
                return;
            } else {
                // A new parcel from the pool receives the item's flattened form. The callback gets
                // it with its position after the written data and holds the only reference for
                // recycling.
                Parcel itemBuffer = Parcel.obtain();
                item.writeToParcel(itemBuffer, 0);
                callback.onItemLoaded(itemBuffer);
            }
        }

        @Override
        public void onError(String error) {
            callback.onError(error);
        }
    }
}
