/*
 * Reads and writes an ImageView's image tint list and tint mode on every platform level. From API
 * 21 each call goes to the framework methods through Api21Impl. Below 21 it works only when the
 * view implements TintableImageView; otherwise the getters return null and the setters do nothing.
 * On exactly API 21 both setters then re-apply the drawable so that the new tint shows.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

public class ImageViewCompat {
   public static ColorStateList getImageTintList(ImageView view) {
      // The framework calls live in the nested Api21Impl class, which is reached only behind this
      // level check.
      if (Build.VERSION.SDK_INT >= 21) {
         return ImageViewCompat.Api21Impl.getImageTintList(view);
      } else {
         return view instanceof TintableImageView ? ((TintableImageView)view).getSupportImageTintList() : null;
      }
   }

   public static void setImageTintList(ImageView view, ColorStateList tintList) {
      if (Build.VERSION.SDK_INT >= 21) {
         ImageViewCompat.Api21Impl.setImageTintList(view, tintList);
         // API 21 does not refresh the drawable after a tint change
         if (Build.VERSION.SDK_INT == 21) {
            Drawable drawable = view.getDrawable();
            boolean hasTint;
            if (ImageViewCompat.Api21Impl.getImageTintList(view) != null) {
               hasTint = true;
            } else {
               hasTint = false;
            }

            // Nothing is re-applied when there is no drawable or the tint list is now null. A
            // stateful drawable first gets the view's current drawable state so the tint resolves
            // for that state, for example pressed. Setting the same drawable again then makes the
            // view redraw it.
            if (drawable != null && hasTint) {
               if (drawable.isStateful()) {
                  drawable.setState(view.getDrawableState());
               }

               view.setImageDrawable(drawable);
            }
         }
      } else if (view instanceof TintableImageView) {
         ((TintableImageView)view).setSupportImageTintList(tintList);
      }

   }

   public static PorterDuff.Mode getImageTintMode(ImageView view) {
      if (Build.VERSION.SDK_INT >= 21) {
         return ImageViewCompat.Api21Impl.getImageTintMode(view);
      } else {
         return view instanceof TintableImageView ? ((TintableImageView)view).getSupportImageTintMode() : null;
      }
   }

   public static void setImageTintMode(ImageView view, PorterDuff.Mode mode) {
      if (Build.VERSION.SDK_INT >= 21) {
         ImageViewCompat.Api21Impl.setImageTintMode(view, mode);
         // This is the same API 21 refresh as in setImageTintList, and it still tests the tint
         // list, not the mode. A mode change on a view with no tint list therefore re-applies
         // nothing.
         if (Build.VERSION.SDK_INT == 21) {
            Drawable drawable = view.getDrawable();
            boolean hasTint;
            if (ImageViewCompat.Api21Impl.getImageTintList(view) != null) {
               hasTint = true;
            } else {
               hasTint = false;
            }

            if (drawable != null && hasTint) {
               if (drawable.isStateful()) {
                  drawable.setState(view.getDrawableState());
               }

               view.setImageDrawable(drawable);
            }
         }
      } else if (view instanceof TintableImageView) {
         ((TintableImageView)view).setSupportImageTintMode(mode);
      }

   }

   static class Api21Impl {
      static ColorStateList getImageTintList(ImageView view) {
         return view.getImageTintList();
      }

      static void setImageTintList(ImageView view, ColorStateList tintList) {
         view.setImageTintList(tintList);
      }

      static PorterDuff.Mode getImageTintMode(ImageView view) {
         return view.getImageTintMode();
      }

      static void setImageTintMode(ImageView view, PorterDuff.Mode mode) {
         view.setImageTintMode(mode);
      }
   }
}
