/*
 * Keeps references to another screen's views, all handed over in one constructor call. These are a
 * RelativeLayout root, a CoordinatorLayout, an app bar with a collapsing toolbar, a scroll view,
 * frames, columns, loaders, and status and action views. It does no work of its own: callers read
 * the public final fields directly, while the private ones are reachable only inside this class.
 */
package o;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class AbstractResponse
{
    public final com.google.android.material.appbar.AppBarLayout appBar;
    /**
     * Private and non-final, with no getter in this class; the constructor writes it once.
     */
    private ImageView logoView;
    public final TextView leadingText;
    private TextView trailingText;
    public final TextView footnote;
    private TextView hintText;
    public final TextView caption;
    private TextView titleText;
    public final TextView summaryText;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    public final LinearLayout toolbar;
    public final LinearLayout footer;
    public final LinearLayout sidebar;
    public final LinearLayout wrapper;
    public final FrameLayout topFrame;
    public final FrameLayout bottomFrame;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    public final LoaderView loader;
    public final AnimatedView animator;
    public final StatusView status;
    /**
     * divider and spacer are plain View references, taken as the 24th and 30th constructor
     * arguments.
     */
    public final View divider;
    public final View spacer;
    public final LinearLayout actionRow;
    public final LinearLayout container;
    public final LinearLayout header;
    /**
     * Shares the LoaderView type with loader. The constructor takes loader sixth and this one
     * last, so argument position is the only thing that tells them apart.
     */
    public final LoaderView secondaryLoader;
    private LinearLayout contentArea;
    public final RelativeLayout root;
    public final ScrollView scrollView;
    private ExtraView extras;
    public final ActionView primaryButton;
    
    /**
     * Takes 33 views and stores each one in the field of the same name, without null checks, so a
     * null argument is kept as is. Ten parameters are LinearLayout and seven are TextView,
     * scattered through the list. The compiler cannot catch two of them being swapped, so callers
     * must follow this exact order, which differs from the field declaration order.
     */
    public AbstractResponse(final RelativeLayout root, final LinearLayout header, final TextView titleText, final TextView summaryText, final com.google.android.material.appbar.AppBarLayout appBar, final LoaderView loader, final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator, final AnimatedView animator, final TextView leadingText, final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar, final TextView trailingText, final TextView footnote, final LinearLayout leftColumn, final LinearLayout rightColumn, final LinearLayout actionRow, final FrameLayout topFrame, final FrameLayout bottomFrame, final ActionView primaryButton, final ImageView logoView, final StatusView status, final TextView hintText, final LinearLayout contentArea, final ScrollView scrollView, final View divider, final LinearLayout footer, final LinearLayout sidebar, final TextView caption, final LinearLayout wrapper, final ExtraView extras, final View spacer, final LinearLayout container, final LinearLayout toolbar, final LoaderView secondaryLoader) {
        this.root = root;
        this.header = header;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.appBar = appBar;
        this.loader = loader;
        this.coordinator = coordinator;
        this.animator = animator;
        this.leadingText = leadingText;
        this.collapsingToolbar = collapsingToolbar;
        this.trailingText = trailingText;
        this.footnote = footnote;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.actionRow = actionRow;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.primaryButton = primaryButton;
        this.logoView = logoView;
        this.status = status;
        this.hintText = hintText;
        this.contentArea = contentArea;
        this.scrollView = scrollView;
        this.divider = divider;
        this.footer = footer;
        this.sidebar = sidebar;
        this.caption = caption;
        this.wrapper = wrapper;
        this.extras = extras;
        this.spacer = spacer;
        this.container = container;
        this.toolbar = toolbar;
        this.secondaryLoader = secondaryLoader;
    }
}
