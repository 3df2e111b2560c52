/*
 * Wraps a platform PointerIcon. From API 24, create fetches the system icon for the given style;
 * below that the wrapper holds null, so getPointerIcon returns null there.
 */
package o;

import android.content.Context;
import android.os.Build;
import android.view.PointerIcon;

public final class PointerIconCompat {
   private final PointerIcon pointerIcon;

   private PointerIconCompat(PointerIcon pointerIcon) {
      this.pointerIcon = pointerIcon;
   }

   public final Object getPointerIcon() {
      return this.pointerIcon;
   }

   public static PointerIconCompat create(Context context, int style) {
      return Build.VERSION.SDK_INT >= 24 ? new PointerIconCompat(PointerIconCompat.Api24Impl.getSystemIcon(context, style)) : new PointerIconCompat((PointerIcon)null);
   }

   static class Api24Impl {
      static PointerIcon getSystemIcon(Context context, int style) {
         return PointerIcon.getSystemIcon(context, style);
      }
   }
}
