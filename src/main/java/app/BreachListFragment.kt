/*
 * Shows the breach-monitoring list screen. It inflates PurchaseViews, wires up the buttons, the
 * app bar and monitorView, then renders whatever the view model's notificationState and
 * breachesState LiveData emit. Each breachesState emission first hides the main layouts and turns
 * off app bar scrolling, then shows only the layouts for that state; showItems turns scrolling
 * back on when there are items, and some states replace this fragment entirely. Adding an item
 * goes through AddMonitorItemActivity with request code 101, and a no-action outcome comes back as
 * an app-local broadcast to noActionReceiver. As the app bar scrolls, the header shrinks and
 * fades, after lockHeaderHeight has fixed the header image height once.
 */
package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.LinearLayout
import android.widget.TextView
import android.content.res.Configuration
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import o.VerifyRequest.NotificationState as Action
import o.VerifyRequest.BreachCheckResult as DialogEvent
import o.VerifyRequest.BreachesState as Screen
import app.NetworkErrorBanner.Callbacks
import app.NetworkErrorBanner.Event
import com.telteno.key.autofill.service.settings.AutofillSetting
import com.google.android.material.appbar.AppBarLayout
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable
import kotlin.math.abs
import kotlin.math.absoluteValue
import androidx.recyclerview.widget.DividerItemDecoration as DividerDecoration
import app.AppPreferences as DeviceStore
import app.AppPreferences as UserPrefs
import app.BreachListAdapter as ItemsAdapter
import app.BreachMonitorViewModel.Event as LicenseState
import app.ItemClickListener as ListScreen
import app.MonitoredItemActivity as AddMonitorItemActivity
import app.SubscriptionExpiredFragment as SettingsFragment
import o.IdpHelpActivity as VoucherTicketActivity
import o.BreachItem as MonitorItem
import o.LicenseNoFeatureFragment as UserTimelineFragment
import app.LoginRequiredFragment as DomainReferenceFragment
import o.VerifyRequest as BreachListViewModel

/**
 * Implements ListScreen so the adapter can report row taps back through onItemClick.
 */
class BreachListFragment : BaseFragment(), ListScreen {

    /**
     * A single view model supplies both LiveData streams observed in onViewCreated and takes the
     * add-item results and monitor events.
     */
    private val viewModel: BreachListViewModel by viewModel()
    /**
     * Assigned in onViewCreated; onItemClick and onConfigurationChanged read it, so they throw if
     * they run before the view is created.
     */
    lateinit var adapter: ItemsAdapter

    private val userPrefs: UserPrefs = UserPrefs

    /**
     * Set in onCreateView and cleared in onDestroy; the companion helpers read it with !! and so
     * rely on running while it is set.
     */
    private var binding: PurchaseViews? = null

    /**
     * Becomes true once lockHeaderHeight has copied the header height, so later layout passes
     * leave the image size alone.
     */
    private var headerSized = false
    /**
     * The latest states reported by monitorView are kept here so onResume can render them again.
     */
    private var contentState: ContentState? = null
    private var errorState: ErrorState? = null
    private var pendingState: LoadingState? = null
    /**
     * The header height most recently applied in onScrolled; it lets unchanged heights skip a
     * layoutParams reassignment and the new layout pass that would follow.
     */
    private var lastHeight : Int? = null

    /**
     * Told onSuccess when a Summary.Unknown state arrives; while it is null, nothing is notified.
     */
    private var purchaseCallbacks: PurchaseCallbacks? = null

    // An added item that needs no action (the NO_ACTION_NEEDED broadcast below) is told in a dialog naming it.
    private val noActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // If the extra is missing, the dialog gets an empty name instead of failing.
            NoActionNeededDialog(requireActivity(), intent.getStringExtra("New monitored item") ?: "")
        }
    }

    private fun mainActivity() = getHostActivity()

    /**
     * Keeps the binding for the helpers and returns its root as the fragment's view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View {
        val view = PurchaseViews.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the registration made in onViewCreated, so each view lifetime registers the
        // receiver once and unregisters it once.
        requireActivity().unregisterReceiver(noActionReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The first branch handles only result 201 from request 101, the add-item flow started by
        // either start helper. The second branch reacts to result 10 from any request by replacing
        // this fragment.
        when {
            (requestCode == 101 && resultCode == 201) -> {
                // Missing extras become empty strings, so handleAddedItem always receives non-null
                // values.
                val email = data?.getStringExtra("Last Added Monitor Item Extra") ?: ""
                val uuid = data?.getStringExtra("Last Added Monitor Item Reference") ?: ""

                // The view model reports an outcome through this callback. NewBreachesFound
                // broadcasts a bare action, NoActionNeeded broadcasts to this app with the email,
                // and every other event is ignored.
                viewModel.handleAddedItem(uuid, object: (DialogEvent) -> Unit {
                    override fun invoke(event: DialogEvent) {
                        when (event) {
                            DialogEvent.NewBreachesFound -> {
                                // This broadcast carries no extras and no package, and this
                                // fragment registers no receiver for its action.
                                requireActivity().sendBroadcast(Intent().apply {
                                    action = "NEW_BRCH_DIALOG_ACTION"
                                })
                            }
                            DialogEvent.NoActionNeeded -> {
                                requireActivity().sendBroadcast(Intent().apply {
                                    // The email read from the result is forwarded so the receiver
                                    // knows which item needed no action; only this app receives it.
                                    putExtra("New monitored item", email)
                                    action = "NO_ACTION_NEEDED"
                                    setPackage(requireActivity().packageName)
                                })
                            }
                            else -> {}
                        }

                    }
                })
            }

            // This branch does not check the request code, so result 10 from any launched activity
            // routes to UserTimelineFragment.
            resultCode == 10 -> {
                mainActivity().loadFragmentWithoutBackStack(UserTimelineFragment())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shadows the view parameter with the binding, which onCreateView has just set.
        val view = binding!!
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app, which matches the
        // setPackage call on the sending side.
        requireActivity().registerReceiver(noActionReceiver, IntentFilter("NO_ACTION_NEEDED"), Context.RECEIVER_NOT_EXPORTED)

        // This runs on every global layout, but lockHeaderHeight only acts the first time.
        view.headerContainer.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                lockHeaderHeight(view)
            }
        })

        // Collects the title and subtitle text views of both buttons so that the notification
        // state updates them the same way.
        val buttons = listOf(view.firstButton, view.secondButton).map {
            val title: TextView = it.findViewById(R.id.btn_title)
            val subContent: TextView = it.findViewById(R.id.btn_sub_content)
            Pair(title, subContent)
        }
        buttons.forEach {
            // Subtitles hold an email address, so they stay on one line and are cut off with an
            // ellipsis.
            it.second.isSingleLine = true
            it.second.ellipsize = TextUtils.TruncateAt.END
            it.first.text = getString(R.string.monitored_items)
        }

        // Rechecks the title width after each layout, because wrapping can change with text or
        // size.
        view.titleView.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                fitTitleWidth(view)
            }
        })

        // tagFor always returns the same fixed string. The action bar title set at the end of this
        // method replaces it in the bar.
        val title = tagFor(requireActivity())
        requireActivity().title = title


        view.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = ItemsAdapter(mainActivity(), this)
        view.recyclerView.adapter = adapter
        // The !! throws if the divider drawable cannot be loaded.
        view.recyclerView.addItemDecoration(DividerDecoration(requireContext(), DividerDecoration.VERTICAL).apply {
            this.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.list_divider)!!)
        })

        // The second button replays a click on the first, so both buttons start the same add-item
        // flow.
        view.secondButton.setOnClickListener { clickFirst(view) }

        view.firstButton.setOnClickListener { startAddMonitorItem() }

        (view.firstButton.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Copies the first button's top margin to all four sides of the second button; for
            // example, a top margin of 16 gives margins of 16, 16, 16, 16.
            val updated = view.secondButton.layoutParams as LinearLayout.LayoutParams
            updated.setMargins(topMargin, topMargin, topMargin, topMargin)
            view.secondButton.layoutParams = updated
        }

        // The offset is 0 when the bar is fully expanded and grows more negative as it collapses;
        // onScrolled uses its absolute value.
        view.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            onScrolled(view, verticalOffset)
        })

        // Starts the same add-item activity, but with a flag extra, under the same request code
        // 101.
        view.actionButton.setOnClickListener { startAddMonitorItemView() }

        view.monitorView.setListener(mainActivity(), object : Callbacks {
            override fun onStateChanged(state: UiState) {
                when (state) {
                    is ContentState -> {
                        contentState = state
                    }
                    else -> {
                        // Any state other than ContentState is cast to LoadingState, which assumes
                        // those are the only two kinds that reach this callback.
                        pendingState = state as LoadingState
                    }
                }
            }

            override fun onError(state: ErrorState) {
                errorState = state
            }

            override fun onEvent(event: Event) {
                // Monitor banner events go to the view model, which may then emit new states to
                // the observers below.
                viewModel.handleMonitorEvent(event)
            }
        })

        viewModel.notificationState.observe(viewLifecycleOwner) { action ->
            when (action) {
                is Action.Hidden -> {
                    // INVISIBLE keeps the buttons' space in the layout, so the header does not
                    // shift when they come back.
                    view.firstButton.visibility = View.INVISIBLE
                    view.secondButton.visibility = View.INVISIBLE
                }
                is Action.yesShow -> {
                    view.firstButton.visibility = View.VISIBLE
                    view.secondButton.visibility = View.VISIBLE

                    buttons.forEach {
                        // With exactly one email item, each button shows that address as a
                        // subtitle; otherwise the title shows the count. For example,
                        // numberOfItems 3 formats monitored_items_with_count with 3 and hides the
                        // subtitle.
                        val email = action.theOnlyEmailItem
                        if (email != null) {
                            it.first.text = getString(R.string.monitored_items)
                            it.second.text = email.email_addr
                            it.second.visibility = View.VISIBLE
                        } else {
                            it.first.text = getString(R.string.monitored_items_with_count).format(action.numberOfItems)
                            it.second.visibility = View.GONE
                        }
                    }
                }
            }
        }
        // Every emission starts from a blank slate: these eight views are hidden, then each branch
        // shows only what its state needs.
        viewModel.breachesState.observe(viewLifecycleOwner) { screen ->
            listOf(
                view.contentLayout,
                view.loadingLayout,
                view.recyclerView,
                view.countContainer,
                view.emptyView,
                view.monitorView,
                view.errorLayout,
                view.serverErrorLayout
            ).forEach {
                it.visibility = View.GONE
            }

            // Scrolling is turned off for every state, and only showItems with a non-empty list
            // turns it back on.
            disableAppBarScroll()
            when(screen) {
                Screen.Idle -> {
                    view.loadingLayout.visibility = View.VISIBLE
                }
                Screen.Exhausted -> {
                    view.contentLayout.visibility = View.VISIBLE
                    // pendingView is not in the reset list, so states that must not show it hide
                    // it explicitly.
                    view.pendingView.visibility = View.GONE
                }
                is Screen.breachesGotten -> {
                    showItems(screen.items)
                }
                Screen.Pending -> {
                    // The pending state also hides noResultsView, which the reset list does not
                    // cover.
                    view.pendingView.visibility = View.VISIBLE
                    view.noResultsView.visibility = View.GONE
                    view.contentLayout.visibility = View.GONE
                }
                is Screen.Summary -> when (screen) {
                    is Screen.Summary.Unknown -> {
                        (context?.applicationContext as? TicketsHost)?.refreshTickets()
                        // If the application implements TicketsHost, its tickets are refreshed
                        // first. This fragment is then replaced by SettingsFragment with
                        // checkSubscriptionOnResume false, and purchaseCallbacks is notified.
                        mainActivity().loadFragmentWithoutBackStack(SettingsFragment().apply {
                            arguments = Bundle().apply {
                                putBoolean("checkSubscriptionOnResume", false)
                            }
                        })
                        purchaseCallbacks?.onSuccess()
                    }
                    is Screen.Summary.NoBreaches -> {
                        // Records the no-feature status in preferences before routing to the
                        // replacement screen.
                        userPrefs.putString("IDP_USER_INIT_STATUS", LicenseState.LICENSE_NO_FEATURE.name)
                        mainActivity().loadFragmentWithoutBackStack(UserTimelineFragment())
                    }
                    is Screen.Summary.Hidden -> {
                        mainActivity().loadFragmentWithoutBackStack(DomainReferenceFragment())
                    }
                    is Screen.Summary.Detailed -> {
                        when (screen) {
                            is Screen.Summary.Detailed.Found -> {
                                view.monitorView.visibility = View.VISIBLE

                                val items = screen.items
                                // A Found state without items shows the error layout instead of an
                                // empty list.
                                if (items != null) {
                                    showItems(items)
                                } else {
                                    view.errorLayout.visibility = View.VISIBLE
                                }
                            }
                            is Screen.Summary.Detailed.Limited -> {
                                view.monitorView.visibility = View.VISIBLE
                                view.contentLayout.visibility = View.VISIBLE
                            }
                            is Screen.Summary.Detailed.Full -> {
                                view.monitorView.visibility = View.VISIBLE
                                view.pendingView.visibility = View.VISIBLE
                            }
                        }
                    }
                    is Screen.Summary.Partial -> {
                        view.monitorView.visibility = View.VISIBLE
                        // Every Partial state shows monitorView. PartialA and PartialB pick a
                        // layout, and any other Partial subtype shows the server error layout.
                        when (screen) {
                            is Screen.Summary.Partial.PartialA -> {
                                view.contentLayout.visibility = View.VISIBLE
                            }
                            is Screen.Summary.Partial.PartialB -> {
                                view.pendingView.visibility = View.VISIBLE
                            }
                            else -> {
                                view.serverErrorLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }

        // The !! requires the host activity to have a support action bar.
        mainActivity().supportActionBar!!.title = mainActivity().getString(R.string.idp_monitoring)

        // On end-of-life devices a dialog is shown, and its callback hides the banners.
        if (EolChecker.isEndOfLife(requireContext())) {
            EulaDialog.create(requireContext()
            ) { hideBanners() }.show(requireActivity().supportFragmentManager, "EOL")
        }
    }

    private fun hideBanners() {
        // Both banners are nullable in the binding, so a layout without them is tolerated.
        binding!!.bottomBanner?.hide()
        binding!!.topBanner?.hide()
    }

    override fun onResume() {
        super.onResume()
        // Re-renders the stored monitor states in a fixed order: content, then loading, then
        // error.
        contentState?.render()
        pendingState?.render()
        errorState?.render()

        // Initial data is requested only when the stored "locked" value is empty; otherwise the
        // screen keeps its current state.
        val locked: String = DeviceStore.getString("locked")
        if (locked.isEmpty()) {
            viewModel.loadInitialData()
        }

        hideBanners()
    }


    override fun onItemClick(view: View, position: Int) {
        // The position indexes the list most recently passed to the adapter by showItems.
        val item: MonitorItem = adapter.items[position]

        val data = Intent(mainActivity(), BreachDetailActivity::class.java)
        data.putExtra("item", item.item as Serializable?)
        data.putExtra("breach", item.breach as Serializable?)
        // involvedItems is copied into an ArrayList so it can be passed as Serializable; a null
        // value stays null.
        data.putExtra("involved_items",  item.involvedItems?.let { ArrayList(it) } as Serializable?)
        startActivity(data)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.help_menu, menu);
        menu.findItem(R.id.help).icon?.let {
            // The help icon is tinted white so it matches the toolbar.
            DrawableCompat.setTint(it, ContextCompat.getColor(mainActivity(), android.R.color.white))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.help) {
            startActivity(Intent(mainActivity(), VoucherTicketActivity::class.java))
        }

        // This always defers to super, even after the help screen has been started.
        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reloads the margin for the new configuration and rebinds every row so it is applied.
        adapter.horizontalMargin = adapter.context.resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
        adapter.notifyDataSetChanged()
    }

    /**
     * Ignores the context and always returns the same fixed tag.
     */
    override fun tagFor(context: Context): String {
        return "IDP breach list"
    }

    /**
     * Opens the autofill settings screen from the activity it was created with.
     */
    class AutofillSettingsClickListener(private val context: BaseActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            context.startActivity(Intent(context, AutofillSetting::class.java))
        }
    }

    companion object {
        /**
         * When the title wraps, it narrows the view to its widest line so no trailing gap is left.
         * For example, line widths of 120.3 and 98.0 give a width of 121; a single line is left
         * unchanged.
         */
        private fun fitTitleWidth(view: PurchaseViews) {
            val title = view.titleView ?: return
            val lineCount = title.lineCount
            if (lineCount > 1) {
                var width = 0f
                for (i in 0 until lineCount) {
                    val size = title.layout.getLineWidth(i)
                    if (size > width) {
                        width = size
                    }
                }
                title.width = Math.ceil(width.toDouble()).toInt()
            }
        }

        /**
         * Using offset -50, scrollContent.top 200, a header container height of 300 and a header
         * image height of 400: scroll is 50 and diff is 150, so the overlay stays hidden. The icon
         * alpha becomes (300-25)/300, about 0.92. percent is 25, so the container alpha becomes
         * 0.75 and its new height is 300.
         */
        private fun BreachListFragment.onScrolled(view: PurchaseViews, position: Int) {
            view.refresh()
            binding!!.apply {
                scrollContent ?: return
                val scroll = abs(position)
                val diff = scrollContent.top - scroll.absoluteValue
                // Once the scroll passes scrollContent's top, the overlay replaces the content;
                // INVISIBLE keeps that content's space.
                val showOverlay = diff < 0

                headerOverlay.visibility = if (showOverlay) View.VISIBLE else View.GONE
                scrollContent.visibility = if (showOverlay) View.INVISIBLE else View.VISIBLE

                // Fades the icon at half the scroll rate, but never below 0.25.
                val alpha = ((headerContainer.height - scroll * .5f) / headerContainer.height).coerceIn(.25f,1f)
                headerIcon.alpha = alpha
                // Resizing happens only while diff is above 0, so at exactly 0 and beyond, the
                // header keeps its last height and alpha.
                if (diff > 0) {
                    refresh()
                    val maxHeight = headerImage.height
                    val percent = (100f * (scroll.toDouble() / scrollContent.top))
                    val height = maxHeight.toDouble()
                    headerContainer.alpha = (1.0 - percent / 100.0).toFloat()
                    // The height is clamped between 0 and the image height, so overscroll cannot
                    // produce a negative height or a larger one.
                    val y = (height - height * percent / 100).coerceIn(0.0,height)

                    val newHeight = y.toInt()
                    if (lastHeight == null || lastHeight != newHeight) {
                        val updated = headerContainer.layoutParams.apply {
                            this.height = newHeight
                        }

                        headerContainer.layoutParams = updated
                        lastHeight = newHeight
                    }
                    refresh()
                }
            }
        }

        fun BreachListFragment.clickFirst(view: PurchaseViews) {
            // Reuses the first button's click listener, so the add-item launch lives in one place.
            view.firstButton.callOnClick()
        }

        private fun BreachListFragment.lockHeaderHeight(view: PurchaseViews) {
            // Acts once, and only when the layout has a header image.
            if (!headerSized && view.headerImage != null) {
                view.refresh()
                view.headerImage.layoutParams = view.headerImage.layoutParams.apply {
                    // Pins the image to the container's first measured height, so when onScrolled
                    // later shrinks the container, the image is not squeezed.
                    height = view.headerContainer.height
                }
                headerSized = true
            }
        }

        private fun BreachListFragment.disableAppBarScroll() {
            val collapsingToolbar = binding!!.collapsingToolbar
            val params = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
            // Flags of 0 stop the collapsing toolbar from scrolling with the content.
            params.scrollFlags = 0
            binding!!.collapsingToolbar.layoutParams = params
        }

        fun BreachListFragment.startAddMonitorItem() {
            // Request code 101 is the one onActivityResult matches for added items.
            startActivityForResult(Intent(activity, AddMonitorItemActivity::class.java), 101)
        }

        fun BreachListFragment.startAddMonitorItemView() {
            startActivityForResult(
                Intent(mainActivity(), AddMonitorItemActivity::class.java).apply {
                    // This flag is the only difference from startAddMonitorItem.
                    putExtra("add monitor item view", true)
                }, 101)
        }

        private fun BreachListFragment.showItems(items: List<MonitorItem>) {
            val view = binding!!
            view.countContainer.visibility = View.VISIBLE
            // The count is shown even when it is 0, next to the empty view.
            view.countText.text = items.size.toString()

            when {
                items.isEmpty() -> {
                    view.emptyView.visibility = View.VISIBLE
                }
                else -> {
                    // Enable the app bar scroll when the list has items
                    val collapsingToolbar = binding!!.collapsingToolbar
                    val params = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
                    // SCROLL together with EXIT_UNTIL_COLLAPSED lets the toolbar collapse to its
                    // minimum height instead of leaving the screen.
                    params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    binding!!.collapsingToolbar.layoutParams = params

                    view.recyclerView.visibility = View.VISIBLE
                }
            }

            // The whole list is replaced, so every row is rebound and onItemClick positions refer
            // to this list.
            adapter.items = items
            adapter.notifyDataSetChanged()
        }
    }
}
