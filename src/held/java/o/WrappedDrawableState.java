/*
 * Shared constant state for a wrapping drawable, holding the wrapped drawable's state, the tint
 * list and mode, and configuration flags. newDrawable builds the API 21 wrapper on SDK 21 and
 * newer, and the base wrapper otherwise, passing this state into both.
 */
package o;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

final class WrappedDrawableState extends Drawable.ConstantState {
    int changingConfigurations;
    Drawable.ConstantState delegateState;
    ColorStateList tint = null;
    PorterDuff.Mode tintMode = DrawableWrapperBase.DEFAULT_TINT_MODE;

    /**
     * A null source leaves the defaults: zero flags, no delegate, no tint and the base wrapper's
     * default tint mode.
     */
    WrappedDrawableState(WrappedDrawableState state) {
        if (state != null) {
            this.changingConfigurations = state.changingConfigurations;
            this.delegateState = state.delegateState;
            this.tint = state.tint;
            this.tintMode = state.tintMode;
        }
    }

    @Override
    public final Drawable newDrawable() {
        // Delegates with null resources.
        return newDrawable(null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new DrawableWrapperApi21(this, resources);
        }
        return new DrawableWrapperBase(this, resources);
    }

    @Override
    public final int getChangingConfigurations() {
        int i = this.changingConfigurations;
        Drawable.ConstantState constantState = this.delegateState;
        // The result is this state's flags OR'd with the delegate's; for example 0x1 with a
        // delegate reporting 0x4 gives 0x5, and with no delegate just 0x1.
        return i | (constantState != null ? constantState.getChangingConfigurations() : 0);
    }
}
