/*
 * Sets a view's transition visibility, delegating to ViewUtilsBase on API 28 and calling
 * View.setTransitionVisibility directly otherwise.
 */
package o;

import android.os.Build;
import android.view.View;

class TransitionVisibilityCompat extends ViewUtilsBase {
    private static boolean transitionVisibilityAvailable = true;

    @Override // o.ViewUtilsBase
    public void setTransitionVisibility(View view, int i) {
        if (Build.VERSION.SDK_INT == 28) {
            super.setTransitionVisibility(view, i);
        } else if (transitionVisibilityAvailable) {
            try {
                view.setTransitionVisibility(i);
            } catch (NoSuchMethodError e) {
                // The static flag stays false after the first NoSuchMethodError, so later calls on
                // any instance do nothing.
                transitionVisibilityAvailable = false;
            }
        }
    }
}
