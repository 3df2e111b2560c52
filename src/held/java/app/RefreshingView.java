/*
 * Abstract BaseView subclass that calls refreshState after each visibility or elevation change.
 * The calls come after the platform has stored the new value, so any state that refreshState
 * derives from these properties is recomputed. Attaching to a window adds nothing beyond the
 * superclass behaviour.
 */
package app;

import android.content.Context;
import android.util.AttributeSet;

public abstract class RefreshingView extends BaseView {
    private boolean __shadowInvalidationPending = false;

    private boolean __shadowVisible;

    public RefreshingView(Context context) {
        super(context);
    }

    public RefreshingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Runs after super.setVisibility so that refreshState reads the updated visibility, not
        // the previous one.
        refreshState();
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        refreshState();
    }
}
