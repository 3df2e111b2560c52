/*
 * Holds one screen's views: two CoordinatorLayouts, an app bar, a collapsing toolbar, panels,
 * action views, and text and image views, all received through a single constructor. It has no
 * behavior and only stores the references. Some are exposed as public final fields for callers to
 * read directly; the rest are kept private.
 */
package o;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AbstractRequest {
    public final Button button;
    /**
     * Private, non-final fields like this one are set only by the constructor and have no accessor
     * in this class, so code outside it cannot reach them.
     */
    private androidx.coordinatorlayout.widget.CoordinatorLayout collapsingToolbarTitle;
    public final TextView headerText;
    private com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarTitleViewFactory;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final ActionView primaryAction;
    public final ActionView secondaryAction;
    public final ActionView tertiaryAction;
    public final TextView descriptionView;
    public final TextView subtitle;
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    public final LinearLayout buttonRow;
    public final LinearLayout footerLayout;
    public final LinearLayout bottomBar;
    public final ItemView actionItem;
    private LinearLayout collapsingToolbarItem;
    private ImageView iconView;
    public final ImageView badgeView;
    public final ImageView thumbnail;
    private RelativeLayout overlay;
    private TextView titleView;
    private TextView captionView;
    private TextView footerText;
    
    /**
     * Assigns each argument to its matching field with no null checks, so a null argument is
     * stored as is. The parameter order differs from the field declaration order. Many parameters
     * share a type (LinearLayout, TextView, ImageView, ActionView), so swapping two same-typed
     * arguments still compiles and silently binds the wrong view.
     */
    public AbstractRequest(final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout, final com.google.android.material.appbar.AppBarLayout appBarLayout, final Button button, final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarTitleViewFactory, final androidx.coordinatorlayout.widget.CoordinatorLayout collapsingToolbarTitle, final LinearLayout collapsingToolbarItem, final TextView headerText, final TextView subtitle, final LinearLayout footerLayout, final ImageView iconView, final ItemView actionItem, final TextView titleView, final ActionView primaryAction, final ActionView secondaryAction, final LinearLayout buttonRow, final LinearLayout leftPanel, final ImageView badgeView, final ActionView tertiaryAction, final LinearLayout rightPanel, final TextView descriptionView, final RelativeLayout overlay, final TextView captionView, final LinearLayout bottomBar, final ImageView thumbnail, final TextView footerText) {
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.button = button;
        this.collapsingToolbarTitleViewFactory = collapsingToolbarTitleViewFactory;
        // The first CoordinatorLayout argument becomes the public coordinatorLayout, and the fifth
        // goes to this private field.
        this.collapsingToolbarTitle = collapsingToolbarTitle;
        this.collapsingToolbarItem = collapsingToolbarItem;
        this.headerText = headerText;
        this.subtitle = subtitle;
        this.footerLayout = footerLayout;
        this.iconView = iconView;
        this.actionItem = actionItem;
        this.titleView = titleView;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.buttonRow = buttonRow;
        this.leftPanel = leftPanel;
        this.badgeView = badgeView;
        this.tertiaryAction = tertiaryAction;
        this.rightPanel = rightPanel;
        this.descriptionView = descriptionView;
        this.overlay = overlay;
        this.captionView = captionView;
        this.bottomBar = bottomBar;
        this.thumbnail = thumbnail;
        this.footerText = footerText;
    }
}
