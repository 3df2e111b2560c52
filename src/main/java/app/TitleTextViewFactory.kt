/*
 * Builds a new centered TextView with 12sp text and normal hyphenation on each call, showing the
 * stored text.
 */
package app

import android.content.Context
import android.text.Layout
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

internal class TitleTextViewFactory(private val text: String) : Function1<Context, TextView> {
    override fun invoke(context: Context) : TextView {
        return TextView(context).apply {
            this.text = this@TitleTextViewFactory.text
            textSize = 12f
            gravity = Gravity.CENTER
            hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
            // Text needing more than four lines is cut at the end with an ellipsis.
            maxLines = 4
            this.ellipsize = TextUtils.TruncateAt.END
        }
    }
}
