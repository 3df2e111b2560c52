package app

import android.view.View

class MonitoredItemActivity : BaseActivity() {

    private lateinit var reason: MonitoredItemViewModel

    public override fun loadContentViews() {
        findViewById<View>(R.id.toolbar_shadow).visibility = View.GONE

        // The view model is resolved before any fragment loads so fragments that share this
        // activity's store find it.
        reason = ViewModelResolver.resolveViewModel(
                MonitoredItemViewModel::class,
                viewModelStore,
                null,
                defaultViewModelCreationExtras,
                null,
                ComponentScopes.getScope(this),
                null
        )

        // The extra opens the add-email screen directly with no back stack entry; otherwise the
        // monitored items list is loaded normally.
        if (intent.getBooleanExtra("add monitor item view", false)) {
            loadFragmentWithoutBackStack(AddMonitoredItemFragment.forType(SensitiveDataType.EMAIL))
        } else {
            loadFragment(MonitoredItemsFragment.create())
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_monitored_item
    }

    override fun getUpstreamViewName(): String {
        return "IDP main view"
    }

    companion object
}
