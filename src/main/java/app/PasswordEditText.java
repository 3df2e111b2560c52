/*
 * A TextInputEditText that builds a PasswordToggleHelper from a styled boolean and keeps the
 * cursor at the end whenever its input type changes.
 */
package app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class PasswordEditText extends TextInputEditText {

    public PasswordToggleHelper helper;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompPasswordEditText, 0, 0);
        // Reads attribute index 0 of CompPasswordEditText, which defaults to true when the
        // attribute is absent from the layout.
        boolean mustHaveEyeToggled = a.getBoolean(0, true);
        // The helper receives this view, the resolved flag and a fixed true.
        helper = new PasswordToggleHelper(this, mustHaveEyeToggled, true);
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        // Keep the cursor at the end after the input type changes
        setSelection(getText().length());
    }
}
