/*
 * Screen with only a layout: loadContentViews fills nothing, so everything it shows comes from
 * activity_app_difference_viewer as inflated.
 */
package o

import app.BaseActivity

/** "App differences" from Settings: what the password vault (Key) and ID PROTECTION each offer. */
class AppDifferenceViewerActivity : BaseActivity() {
    override val contentView: Int
        get() = R.layout.activity_app_difference_viewer

    override val upstreamViewName: String?
        get() = "App Difference Viewer View"

    override fun loadContentViews() {
    }
}
