/*
 * Compound LinearLayout that inflates a menu item layout into itself and sets its label, icon,
 * optional icon tint and a tag string from CompMainMenuItem XML attributes.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class JsEvaluator extends LinearLayout {
    private String tagText;
    private TextView textView;

    public JsEvaluator(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.comp_main_menu_item, this);
        this.textView = findViewById(com.google.android.material.R.id.text);
        ImageView imageView = findViewById(com.google.android.material.R.id.image);
        // Styleable indices used: 2 is the label text, 0 the icon drawable, 3 an optional color
        // resource for tinting, and 1 an optional tag that falls back to the label.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompMainMenuItem);
        this.textView.setText(a.getString(2));
        imageView.setImageDrawable(a.getDrawable(0));
        if (a.hasValue(3)) {
            // SRC_IN tinting keeps the drawable's alpha shape and replaces its colours with the
            // resolved color.
            imageView.setColorFilter(ContextCompat.getColor(context, a.getResourceId(3, 0)), PorterDuff.Mode.SRC_IN);
        }
        if (a.hasValue(1)) {
            this.tagText = a.getString(1);
        } else {
            this.tagText = a.getString(2);
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the given context.
     */
    public void settextColor(Context context, int textColorRes) {
        this.textView.setTextColor(ContextCompat.getColor(context, textColorRes));
    }
}
