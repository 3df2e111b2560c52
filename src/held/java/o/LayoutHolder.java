/*
 * Pairs a FrameLayout with its ContentBinding; both final references are set once by the
 * constructor.
 */
package o;

import android.widget.FrameLayout;

public final class LayoutHolder {
   public final ContentBinding dev;
   public final FrameLayout frameLayout;

   public LayoutHolder(FrameLayout layout, ContentBinding dev) {
      this.frameLayout = layout;
      this.dev = dev;
   }
}
