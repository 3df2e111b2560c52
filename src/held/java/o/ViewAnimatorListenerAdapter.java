package o;

import android.view.View;

/**
 * Empty defaults, so subclasses override only the callbacks they need.
 */
public class ViewAnimatorListenerAdapter implements ViewAnimatorListener {
   @Override
   public void onAnimationStart(View view) {
   }

   @Override
   public void onAnimationEnd(View view) {
   }

   @Override
   public void onAnimationCancel(View view) {
   }
}
