/*
 * Base view group for bar-style views. It resolves a themed context for popups and reloads its
 * content height from the action bar style when the configuration changes. It consumes all touch
 * and hover events and fades itself in or out. setupAnimation cancels any running fade and builds
 * an alpha animation whose shared VisibilityListener registers it as the current animator. That
 * listener applies the target visibility only if the fade ends without being cancelled. Subclasses
 * place children with layoutChild, which centers each child vertically and returns how far to
 * advance along the row.
 */
package o;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

abstract class ToolbarBase extends ViewGroup {
    protected PropertyAnimator visibilityAnimator;
    protected int contentHeight;
    protected MenuPresenter menuPresenter;
    protected MenuView menuView;
    protected final Context popupContext;
    protected final VisibilityListener visibilityListener = new VisibilityListener();
    private boolean eatingHover = false;
    private boolean eatingTouch = false;

    ToolbarBase(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        TypedValue typedValue = new TypedValue();
        // The popup theme is used only when the attribute resolves to a nonzero resource id;
        // otherwise popups share the bar's own context.
        if (!context.getTheme().resolveAttribute(ThemeRes.Attr.actionBarPopupTheme, typedValue, true) || typedValue.resourceId == 0) {
            this.popupContext = context;
        } else {
            this.popupContext = new ContextThemeWrapper(context, typedValue.resourceId);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The height is read again for the new configuration and falls back to 0 when the style
        // does not set it, and the TypedArray is recycled right after.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(null, ThemeRes.Styleable.ActionBar, ThemeRes.Attr.actionBarStyle, 0);
        setContentHeight(obtainStyledAttributes.getLayoutDimension(ThemeRes.Styleable.ActionBar_height, 0));
        obtainStyledAttributes.recycle();
        MenuPresenter presenter = this.menuPresenter;
        if (presenter != null) {
            presenter.onConfigurationChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // ACTION_DOWN (0) begins a new gesture, so eating is reset and the superclass sees the
        // gesture again.
        if (actionMasked == 0) {
            this.eatingTouch = false;
        }
        if (!this.eatingTouch) {
            boolean onTouchEvent = super.onTouchEvent(motionEvent);
            // If the superclass turns down the down event, the rest of that gesture is eaten and
            // not forwarded.
            if (actionMasked == 0 && !onTouchEvent) {
                this.eatingTouch = true;
            }
        }
        // UP (1) or CANCEL (3) ends the gesture, so the next gesture starts with eating cleared.
        if (actionMasked == 1 || actionMasked == 3) {
            this.eatingTouch = false;
        }
        // Every event is reported as consumed, so touches never reach views behind the bar.
        return true;
    }

    @Override
    public boolean onHoverEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // Hover uses the same scheme, where HOVER_ENTER (9) starts a sequence and HOVER_EXIT (10)
        // or CANCEL (3) ends it.
        if (actionMasked == 9) {
            this.eatingHover = false;
        }
        if (!this.eatingHover) {
            boolean onHoverEvent = super.onHoverEvent(motionEvent);
            if (actionMasked == 9 && !onHoverEvent) {
                this.eatingHover = true;
            }
        }
        if (actionMasked == 10 || actionMasked == 3) {
            this.eatingHover = false;
        }
        return true;
    }

    public void setContentHeight(int i) {
        this.contentHeight = i;
        requestLayout();
    }

    public PropertyAnimator setupAnimation(int i, long j) {
        PropertyAnimator current = this.visibilityAnimator;
        if (current != null) {
            current.cancel();
        }
        // A nonzero target such as INVISIBLE or GONE fades alpha to 0 while the view stays
        // visible, and onEnd then applies the target.
        if (i != 0) {
            PropertyAnimator animator = ViewAnimators.animate(this).alpha(0.0f);
            animator.setDuration(j);
            animator.setListener(this.visibilityListener.withAnimator(animator, i));
            return animator;
        }
        // When fading in from a hidden state, alpha is set to 0 first so the fade starts from
        // transparent instead of a stale alpha.
        if (getVisibility() != 0) {
            setAlpha(0.0f);
        }
        PropertyAnimator animator2 = ViewAnimators.animate(this).alpha(1.0f);
        animator2.setDuration(j);
        animator2.setListener(this.visibilityListener.withAnimator(animator2, i));
        return animator2;
    }

    @Override
    public void setVisibility(int i) {
        // A direct change cancels any running fade so that its onEnd cannot later overwrite this
        // value, while setting the same value leaves a running fade alone.
        if (i != getVisibility()) {
            PropertyAnimator current = this.visibilityAnimator;
            if (current != null) {
                current.cancel();
            }
            super.setVisibility(i);
        }
    }

    public boolean hasMenuShortcut() {
        MenuPresenter presenter = this.menuPresenter;
        return presenter != null && presenter.isShowing();
    }

    protected static int layoutChild(View view, int i, int i2, int i3, boolean z) {
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // Example: with top 10, available height 40 and a child 20 high, the child's top is 10 +
        // (40 - 20) / 2 = 20.
        int i4 = i2 + ((i3 - measuredHeight) / 2);
        // When z is set the child ends at x and a negative width is returned, so callers move left
        // by adding it. Otherwise the child starts at x and its width is returned.
        if (z) {
            view.layout(i - measuredWidth, i4, i, measuredHeight + i4);
        } else {
            view.layout(i, i4, i + measuredWidth, measuredHeight + i4);
        }
        return z ? -measuredWidth : measuredWidth;
    }

    protected final class VisibilityListener implements PropertyAnimatorListener {
        /**
         * One listener is reused for every fade, and withAnimator overwrites its target visibility
         * and registers the animator on the toolbar.
         */
        private int targetVisibility;
        final ToolbarBase title = ToolbarBase.this;
        private boolean cancelled = false;

        public final VisibilityListener withAnimator(PropertyAnimator animator, int i) {
            this.title.visibilityAnimator = animator;
            this.targetVisibility = i;
            return this;
        }

        @Override // o.PropertyAnimatorListener
        public final void onStart(View view) {
            // ToolbarBase.super skips this class's own setVisibility override, which would
            // otherwise cancel the fade that is just starting.
            ToolbarBase.super.setVisibility(0);
            this.cancelled = false;
        }

        @Override // o.PropertyAnimatorListener
        public final void onEnd(View view) {
            // A cancelled fade leaves visibility and visibilityAnimator as they were, and the flag
            // is cleared only when the next fade starts.
            if (!this.cancelled) {
                this.title.visibilityAnimator = null;
                ToolbarBase.super.setVisibility(this.targetVisibility);
            }
        }

        @Override // o.PropertyAnimatorListener
        public final void onCancel(View view) {
            this.cancelled = true;
        }
    }
}
