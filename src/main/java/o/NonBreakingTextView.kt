/*
 * A TextView that, when its first styled flag is set, joins the characters of each text it is
 * given with no-break spaces, and builds a TextSpacingHelper from a second flag.
 */
package o

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView as BaseTextView

internal open class NonBreakingTextView(context: Context, attrs: AttributeSet?) : BaseTextView(context, attrs) {

    private var nonBreaking = false
    val helper: TextSpacingHelper

    init {

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CompPasswordTextView, 0, 0)

        // Indexes 0 and 1 follow the attribute order of R.styleable.CompPasswordTextView;
        // nonBreaking defaults to false, extra spaces to true.
        nonBreaking = attributes.getBoolean(0, false)
        val addExtraSpaces = attributes.getBoolean(1, true)
        helper = TextSpacingHelper(this, addExtraSpaces, false)
        attributes.recycle()
        isLongClickable = false
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {

        // Existing U+00A0 characters are dropped, and one is added after every position except the
        // last, so "ab" becomes "a", U+00A0, "b".
        val modifiedText = if (nonBreaking && text != null) {
            val builder = StringBuilder()
            for (i in 0 until text.length) {
                val ch = text[i]
                if (ch == '\u00A0') continue
                builder.append(ch)
                if (i + 1 < text.length) {
                    builder.append('\u00A0') // Non-breaking space
                }
            }
            builder.toString()
        } else {
            text?.toString()
        }

        super.setText(modifiedText, type)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(
            measuredWidth,
            measuredHeight
        )
    }
}
