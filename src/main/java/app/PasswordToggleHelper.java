/*
 * Switches an EditText between a hidden and a visible password input type and keeps an icon at its
 * end in step. The field's input type is the only state: isPasswordShown reads it back, showEye
 * picks the icon from it, and onTouch flips it when a touch lifts over the icon and then redraws.
 * The constructor can force the hidden type first and, with the toggle on, draws the icon before
 * it becomes the touch listener.
 */
package app;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

/**
 * The eye toggle of a PasswordEditText: an eye at the end of the field shows the password, and
 * a second touch hides it again.
 */
public final class PasswordToggleHelper implements View.OnTouchListener {
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private final EditText field;
    private final boolean eyeToggle;

    /** With eyeToggle off the field has no eye; startHidden hides the text until the eye is touched. */
    @SuppressLint("ClickableViewAccessibility")
    public PasswordToggleHelper(EditText field, boolean eyeToggle, boolean startHidden) {
        this.field = field;
        this.eyeToggle = eyeToggle;
        if (startHidden) {
            field.setInputType(HIDDEN);
        }
        if (eyeToggle) {
            showEye();
            field.setOnTouchListener(this);
        }
    }

    public boolean isPasswordShown() {
        // The password variation's bit is also part of the visible-password variation, so the test
        // must find every bit of the latter.
        return (field.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }

    private void showEye() {
        Drawable eye = ContextCompat.getDrawable(field.getContext(),
                isPasswordShown() ? R.drawable.ic_visibility_off_grey_500_18dp : R.drawable.ic_visibility_grey_500_18dp);
        field.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, eye, null);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Index 2 of the relative drawables is the end slot that showEye fills. The toggle zone
        // starts at width minus end padding minus icon width, so 300, 16 and 48 make lifts at x
        // 236 or more count.
        Drawable eye = field.getCompoundDrawablesRelative()[2];
        // Only a touch that ends on the eye toggles; any other touch goes on to the field.
        if (!eyeToggle || eye == null || event.getAction() != MotionEvent.ACTION_UP
                || event.getX() < field.getWidth() - field.getPaddingEnd() - eye.getBounds().width()) {
            return false;
        }
        field.setInputType(isPasswordShown() ? HIDDEN : SHOWN);
        showEye();
        return true;
    }
}
