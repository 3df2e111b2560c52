/*
 * Builds a wrapper of type T around a view for a host.
 */
package o;

import android.view.View;

public interface ViewFactory<T extends ViewWrapper> {
    T create(final ViewHost host, final View view);
}
