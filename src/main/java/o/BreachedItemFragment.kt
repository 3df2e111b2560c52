/*
 * Shows one breach for one item. The item, the involved items and the breach travel in the
 * arguments bundle, are read back in onActivityCreated, and become the parameters of a
 * Koin-resolved view model. That model's LiveData drive the views through small observer classes,
 * which set texts, toggle sections and refresh three RecyclerView adapters. For unconfirmed email
 * items, the resend request reports back through onSuccessReceived and onErrorReceived, and read
 * is the retry target. The holder binding is set in onCreateView and cleared in onDestroy.
 */
package o

import androidx.appcompat.widget.Toolbar as AppToolbar
import androidx.core.content.ContextCompat as ColorResolver
import androidx.core.graphics.drawable.DrawableCompat as DrawableTint
import app.BaseFragment
import o.BreachDetailsViewModel as BreachViewModel
import o.DateListAdapter as SectionAdapter
import o.ItemAction as OperationType
import o.JoinGetResponse as BreachInfoFragment
import o.LeakedFieldsAdapter as VoucherAdapter
import org.koin.core.parameter.ParametersHolder as ParamsHolder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.BreachDataType
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.Item
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class BreachedItemFragment(): BaseFragment() {
    companion object {
        private const val ARG_ITEM = "item"
        private const val ARG_INVOLVED = "involved_items"
        private const val ARG_BREACH = "breach"

        /**
         * Flips the flag that ExpandSectionLambda watches, which shows or hides the data list and
         * the actions. It throws if the flag has no value yet.
         */
        @JvmStatic
        fun toggleDataExpanded(fragment: BreachedItemFragment) {
            val expanded = fragment.viewModel.isEditable
            expanded.value = !expanded.value!!
        }

        /**
         * Starts the same checkPassword call as read, using the item held by the view model. A
         * null ref throws.
         */
        @JvmStatic
        fun resendConfirmation(fragment: BreachedItemFragment, value: BreachViewModel) {
            fragment.viewModel.checkPassword(value.item.ref!!)
        }

        /**
         * Flips the flag that ArrowVisibilityLambda watches, which opens or closes the info list.
         * Like the data toggle, it needs a non-null current value.
         */
        @JvmStatic
        fun toggleInfoExpanded(fragment: BreachedItemFragment) {
            val expanded = fragment.viewModel.isEnabled
            expanded.value = !expanded.value!!
        }
    }
    
    /**
     * Closing this dialog finishes the host activity.
     */
    class ConfirmationSentDialog(private val activity: Activity, email: String): EmailSentDialog(activity, email) {
        override fun close() {
            activity.finish()
        }
    }
    
    /**
     * Built on first access without locking, so it must only be touched from the main thread. The
     * fragment itself serves as the store owner.
     */
    internal val viewModel: BreachViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelFactoryLambda(this, null, FragmentSupplier(this), null) {
            ParamsHolder(arrayOf<Any?>(item, involvedItems, breach).toMutableList())
        })
    
    private lateinit var item: Item
    private fun hostActivity() = getHostActivity()
    private lateinit var breach: Breach
    private var involvedItems: ArrayList<Item>? = null
    /**
     * Every holder!! below assumes it runs between onCreateView and onDestroy.
     */
    private var holder: ItemViews? = null
    private var loadingDialog: WaitingDialog? = null
    
    /**
     * Stores the three values in the arguments bundle so they survive when Android rebuilds the
     * fragment through the no-argument constructor. When involved is null, involvedItems is read
     * back as null.
     */
    constructor(item: Item, involved: ArrayList<Item>?, breach: Breach): this() {
        BreachedItemFragment()
        val bundle = Bundle()
        bundle.putSerializable(ARG_ITEM, item)
        bundle.putSerializable(ARG_BREACH, breach)
        bundle.putSerializable(ARG_INVOLVED, involved)
        arguments = bundle
    }
    
    // Shows the dialog for a failed operation; dialogs that allow a retry run the operation again
    internal fun onErrorReceived(pair: Pair<AccessResult.Error, OperationType>?) {
        if (pair != null) {
            val (result, operation) = pair
            
            // Only a resend-confirmation failure has a retry action. For any other operation,
            // action stays null and no dialog appears.
            val action = when (operation) {
                OperationType.RESEND_CONFIRMATION -> this::read
                else -> null
            }
            
            if (action != null) {
                // Branches are tried in order. Kind1 gets the connection dialog, and any other
                // error outside Kind2 gets the service dialog. Kind2A ends the session and Kind2B
                // finishes the activity. Every remaining Kind2 gets ErrorDialog.
                when (result) {
                    is AccessResult.Error.Kind1 -> ClickableResponse(action, hostActivity())
                    !is AccessResult.Error.Kind2 -> {
                        ActionResponse(action, hostActivity())
                    }
                    is AccessResult.Error.Kind2.Kind2A -> onSessionExpired()
                    is AccessResult.Error.Kind2.Kind2B -> {
                        hostActivity().finish()
                    }
                    is AccessResult.Error.Kind2 -> {
                        ErrorDialog(result, this, hostActivity())
                    }
                }
            }
        }
    }
    
    internal fun onSuccessReceived(operationType: OperationType?) {
        // The EmailItem cast holds because OperationObserver is registered only for unconfirmed
        // email items.
        if (operationType == OperationType.RESEND_CONFIRMATION) {
            ConfirmationSentDialog(hostActivity(), (item as EmailItem).email_addr)
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_breached_item, container, false)
        
        holder = ItemViews.bind(view)
        return holder!!.root
    }
    
    override fun onDestroy() {
        super.onDestroy()
        holder = null
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        holder!!.toggleButton.setOnClickListener(ToggleButtonClickListener(this))
        holder!!.detailsHeader.setOnClickListener(DetailsHeaderClickListener(this))
        
        // These assignments must come before the first viewModel access below, because its
        // parameter lambda reads the lateinit item and breach.
        val bundle = requireArguments()
        item = bundle.getSerializable(ARG_ITEM)!! as Item
        breach = bundle.getSerializable(ARG_BREACH)!! as Breach
        involvedItems = if (bundle.getSerializable(ARG_INVOLVED) is ArrayList<*>) bundle.getSerializable(ARG_INVOLVED) as ArrayList<Item> else null
        
        // true opens a new waiting dialog and keeps a reference to it, and false dismisses the
        // last one kept, if any.
        viewModel.isSearching.observe(viewLifecycleOwner) { showLoading -> if (showLoading) loadingDialog = WaitingDialog(hostActivity(), getString(R.string.wait_processing)) else loadingDialog?.dismiss() }
        viewModel.isEditable.observe(viewLifecycleOwner, ObserverLambdaHolder(ExpandSectionLambda(holder!!)))
        viewModel.isEnabled.observe(viewLifecycleOwner, ObserverLambdaHolder(ArrowVisibilityLambda(holder!!)))
        viewModel.passwordResult.observe(viewLifecycleOwner, ErrorObserver(this))
        viewModel.site.observe(viewLifecycleOwner, BreachItemObserver(holder!!, viewModel, this))
        viewModel.date.observe(viewLifecycleOwner, DateObserver(holder!!))
        viewModel.severity.observe(viewLifecycleOwner, BreachCountObserver(holder!!, this, viewModel))
        viewModel.isDone.observe(viewLifecycleOwner, ObserverLambdaHolder(InverseVisibilityLambda(holder!!)))
        // This adapter reads both fields and count, so a change to either one triggers a full
        // refresh below.
        val siteAdapter = VoucherAdapter(viewModel.fields, viewModel.count, requireContext())
        val breachAdapter = SeverityAdapter(viewModel.leakedFieldIds, requireContext())
        holder!!.dataList.adapter = siteAdapter
        holder!!.actionsList.adapter = breachAdapter
        viewModel.fields.observe(viewLifecycleOwner, ObserverLambdaHolder(ListRefreshLambda(siteAdapter)))
        viewModel.count.observe(viewLifecycleOwner, ObserverLambdaHolder(AdapterRefreshLambda(siteAdapter)))
        // An empty leakedFieldIds hides the children of actionsContainer, while the data toggle
        // hides the container itself. Rows appear only when both allow it.
        viewModel.leakedFieldIds.observe(viewLifecycleOwner, ObserverLambdaHolder(ListVisibilityLambda(holder!!, breachAdapter)))
        val sectionAdapter = SectionAdapter(viewModel.leakInstructions)
        holder!!.infoList.adapter = sectionAdapter
        viewModel.leakInstructions.observe(viewLifecycleOwner, SectionObserver(holder!!, sectionAdapter))
        val recyclers = listOf(holder!!.dataList, holder!!.infoList, holder!!.actionsList)
        // Each RecyclerView needs its own LinearLayoutManager, because one layout manager cannot
        // be attached to two views.
        recyclers.forEach{it.layoutManager = LinearLayoutManager(context)}
        holder!!.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        
        if (viewModel.item is EmailItem && !viewModel.item.confirmed) {
            holder!!.unconfirmedNotice.visibility = View.VISIBLE
            viewModel.uiAction.observe(viewLifecycleOwner, OperationObserver(this))
            holder!!.resendButton.setOnClickListener(ResendClickListener(this, viewModel))
        }
        
        val toolbarLayout = requireActivity().findViewById<View>(R.id.toolbar) as AppToolbar
        val toolbarTitle = toolbarLayout.findViewById<LinearLayout>(R.id.toolbar_title)
        // The title shows only when the app bar is fully collapsed. With a totalScrollRange of
        // 300, an offset of -300 shows it and -150 hides it. An offset of 0 always hides it.
        holder!!.appbar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
                toolbarTitle.visibility = if (offset != 0 && abs(offset) >= appBarLayout.totalScrollRange) View.VISIBLE else View.GONE
            })
    }
    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Censored breaches get no info menu. Otherwise the info icon, if present, is tinted
        // white.
        if (breach.breach_data_type != BreachDataType.CENSORED) {
            inflater.inflate(R.menu.info_menu, menu)
            
            val drawable = menu.findItem(R.id.info).icon
            if (drawable != null) {
                DrawableTint.setTint(drawable, ColorResolver.getColor(hostActivity(), android.R.color.white))
            }
        }
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.info) {
            hostActivity().loadFragment(BreachInfoFragment.newInstance(breach))
        }
        
        return super.onOptionsItemSelected(item)
    }
    
    override fun tagFor(context: Context): String = "IDP breached item"
    
    /**
     * Passed as a function reference to the retry dialogs. It needs a non-null item ref.
     */
    fun read() {
        viewModel.checkPassword(item.ref!!)
    }
}
