/*
 * Gives empty bodies for all three animator callbacks, so subclasses override only the ones they
 * need.
 */
package o;

import android.view.View;
import androidx.core.view.ViewPropertyAnimatorListener;

public class ViewAnimatorListenerAdapter implements ViewPropertyAnimatorListener {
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
