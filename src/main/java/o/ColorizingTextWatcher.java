/*
 * Colors each character of edited text as it changes, with separate color resources for upper-case
 * letters, other letters, digits and everything else. Non-breaking spaces are narrowed instead of
 * colored. All the work happens in onTextChanged, and the other two callbacks are empty.
 */
package o;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ScaleXSpan;

import androidx.core.content.ContextCompat;

public final class ColorizingTextWatcher implements TextWatcher {
	private Context context;
	private boolean enabled;
	private boolean onlyChanged;

	public ColorizingTextWatcher(Context context, boolean enabled, boolean onlyChanged) {
		this.context = context;
		this.enabled = enabled;
		this.onlyChanged = onlyChanged;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s == null)
			return;

		if (!enabled)
			return;

		// The cast requires the watched text to be Spannable, which an EditText's Editable is.
		Spannable text = (Spannable)s; // The original text.
		char c;
		int beg;
		// With onlyChanged set, scanning starts at the first changed index, so earlier characters
		// keep their spans; otherwise the whole text is recolored from index 0.
		beg = onlyChanged ? start : 0;

		for (int i=beg; i < text.length(); i++) {
			c = text.charAt(i);

			if (c == '\u00a0') {
				// A scale of 0.6 draws the space at 60% of its normal width.
				text.setSpan(new ScaleXSpan(0.6f), i, i+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				continue;
			}

			int color;
			// Letters that are not upper case, including caseless ones, fall to the plain text
			// color.
			if (Character.isLetter(c)) {
				if (Character.isUpperCase(c))
					color = ContextCompat.getColor(context, R.color.password_char_upper); // Color for uppercase letters.
				else
					color = ContextCompat.getColor(context, R.color.dashboard_text);
			} else
			if (Character.isDigit(c))
				color = ContextCompat.getColor(context, R.color.password_char_digit);
			else
				color = ContextCompat.getColor(context, R.color.password_char_symbol);
			text.setSpan(new ForegroundColorSpan(color), i, i+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
	}

}
