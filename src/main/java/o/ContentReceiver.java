/*
 * Takes incoming ContentInfoCompat content and returns a ContentInfoCompat.
 */
package o;

import androidx.core.view.ContentInfoCompat;

public interface ContentReceiver {
    ContentInfoCompat onReceiveContent(ContentInfoCompat content);
}
