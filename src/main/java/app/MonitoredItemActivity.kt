/*
 * Hosts the monitored-item screens. loadContentViews hides the toolbar shadow and resolves the
 * view model from this activity's store and scope. It then shows either the email add-item form or
 * the item list, depending on an intent flag.
 */
package app

import android.view.View
import o.SensitiveDataType
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class MonitoredItemActivity : BaseActivity() {

    private lateinit var reason: MonitoredItemViewModel

    @OptIn(KoinInternalApi::class)
    public override fun loadContentViews() {
        findViewById<View>(R.id.toolbar_shadow).visibility = View.GONE

        reason = resolveViewModel(
                MonitoredItemViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                getKoinScope(),
                null
        )

        // The extra key, spaces included, must match the sender exactly. When the extra is absent,
        // the list is shown.
        if (intent.getBooleanExtra("add monitor item view", false)) {
            // The add form is loaded without a back stack entry, while the list branch uses
            // loadFragment.
            loadFragmentWithoutBackStack(AddMonitoredItemFragment.forType(SensitiveDataType.EMAIL))
        } else {
            loadFragment(MonitoredItemsFragment.create())
        }
    }

    override val contentView: Int
        get() = R.layout.activity_monitored_item

    override val upstreamViewName: String
        get() = "IDP main view"

    companion object
}
