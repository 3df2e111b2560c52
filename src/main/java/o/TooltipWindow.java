/*
 * Owns a tooltip view inflated from the abc_tooltip layout, along with its message TextView and
 * the window layout params it is shown with, all set up once in the constructor. hide detaches the
 * view from the window manager.
 */
package o;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

final class TooltipWindow {
    final WindowManager.LayoutParams params;
    final Rect bounds;
    final Context context;
    final int[] location;
    final int[] windowLocation;
    final TextView messageView;
    final View view;

    TooltipWindow(Context context) {
        this.params = new WindowManager.LayoutParams();
        this.bounds = new Rect();
        this.location = new int[2];
        this.windowLocation = new int[2];
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null);
        this.messageView = this.view.findViewById(R.id.message);
        // Title and package name come from this class and the given context; the remaining params
        // are fixed values.
        this.params.setTitle(TooltipWindow.class.getSimpleName());
        this.params.packageName = context.getPackageName();
        this.params.type = 1002;
        this.params.width = -2;
        this.params.height = -2;
        this.params.format = -3;
        this.params.windowAnimations = R.style.Animation_AppCompat_Tooltip;
        this.params.flags = 24;
    }

    final void hide() {
        // A view with no parent is not in the window, so hide returns early and removeView is
        // never called on a detached view.
        boolean attached = this.view.getParent() != null;
        if (!attached) {
            return;
        }
        ((WindowManager)this.context.getSystemService("window")).removeView(this.view);
    }
}
