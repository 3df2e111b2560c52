/*
 * Password field with a labelled input, a status text and a coloured separator line. Callers read
 * passwordBox and call setState with a strength grade or a match result. setState picks a message
 * and a colour for the status text and the separator, and EMPTY restores the neutral look.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

public class PasswordStrengthView extends LinearLayout {
    /**
     * Covers strength grades for a new password, match results for a confirmation field, and EMPTY
     * for no verdict.
     */
    public enum PasswordStrength {
        TOO_WEAK,
        MODERATE,
        STRONG,
        MATCH,
        NO_MATCH,
        EMPTY;

        private static final PasswordStrength[] ALL_STRENGTHS = new PasswordStrength[]{TOO_WEAK, MODERATE, STRONG, MATCH, NO_MATCH, EMPTY};
    }

    private TextView stateText;
    private View separator;
    private TextInputLayout inputLayout;

    private Context context;

    public EditText passwordBox;
    /**
     * Last state passed to setState, or null before the first call.
     */
    public PasswordStrength strength;

    public PasswordStrengthView(Context context) {
        super(context);
        init(context, null);
    }

    public PasswordStrengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without attaching and then added as a child, so the lookups below
        // search v.
        View v = inflater.inflate(R.layout.comp_master_password, this, false );
        addView(v);

        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CompMasterPassword);
        stateText = v.findViewById(R.id.password_state);
        passwordBox = v.findViewById(R.id.password_box);
        separator = v.findViewById(R.id.password_seperator);
        inputLayout = v.findViewById(R.id.password_label);
        // The placeholder attribute becomes the floating hint of the input layout.
        inputLayout.setHint(attrArray.getString(R.styleable.CompMasterPassword_placeholder));
        attrArray.recycle();
    }

    /**
     * Sets both texts and colours from one state. For example, STRONG shows the strong string in
     * green and paints the separator green.
     */
    public void setState(PasswordStrength state) {
        strength = state;
        int textId = 0;
        int colorId = 0;
        switch (state) {
            case TOO_WEAK:
                textId = R.string.too_weak;
                colorId = R.color.red;
                break;
            case MODERATE:
                textId = R.string.moderate;
                colorId = R.color.orange;
                break;
            case STRONG:
                textId = R.string.strong;
                colorId = R.color.green;
                break;
            case MATCH:
                textId = R.string.match;
                colorId = R.color.green;
                break;
            case NO_MATCH:
                textId = R.string.no_match;
                colorId = R.color.red;
                break;
            case EMPTY:
                break;
        }

        // Zero ids come out of the switch only for EMPTY, which clears the text and greys the
        // separator; the text colour is left as it was.
        if (textId == 0 || colorId == 0) {
            stateText.setText("");
            separator.setBackgroundResource(R.color.lighter_gray);
        } else {
            stateText.setText(textId);
            stateText.setTextColor(ContextCompat.getColor(context, colorId));
            separator.setBackgroundResource(colorId);
        }
    }

    /**
     * Lets subclasses implement only afterTextChanged.
     */
    public static abstract class EmptyTextWatcher implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
    }
}
