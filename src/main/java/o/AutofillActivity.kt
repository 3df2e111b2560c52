/*
 * Shows the package name passed in the "package" extra. A missing extra gives an empty text rather
 * than a crash, because the Elvis operator falls back to "".
 */
package o

import android.view.View
import android.widget.TextView
import app.BaseActivity

/** Autofill hand-off screen the login opens after an unlock started by autofill; shows the app it was asked for. */
class AutofillActivity : BaseActivity() {

    override val contentView: Int
        get() = R.layout.activity_autofill

    override val upstreamViewName: String
        get() = "Autofill View"

    override fun loadContentViews() {
        (findViewById<View>(R.id.autofill_package) as TextView).text = intent.getStringExtra("package") ?: ""
    }
}
