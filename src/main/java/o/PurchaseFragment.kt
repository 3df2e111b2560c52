/*
 * Shows the products on offer, lets the user pick one and starts the billing flow for that pick.
 * onCreateView inflates the layout and resolves each required child view, failing at once if one
 * is missing. onViewCreated then wires the list adapter, click handlers and observers on the view
 * model's LiveData. The chosen product lives in the view model's selectedItem, which the purchase
 * launch and the analytics data both read. The billing status observers show notices, log
 * failures, and pop the back stack once a purchase succeeds.
 */
package o

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import o.ViewLookup as ViewBindings
import com.telteno.upstream.PurchaseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.view.ViewGroup as createAnimator
import android.view.ViewGroup as findItem
import androidx.recyclerview.widget.DividerItemDecoration as DividerDecoration
import app.AppPreferences as PrefsHolder
import app.BaseFragment
import app.ProductListAdapter as ProductAdapter
import o.BillingState as PurchaseStatus
import o.InitStatusViewModel as PurchaseViewModel
import o.LegalLinks as Links
import o.PurchaseErrorNotice as ErrorNotice
import o.SelectableProduct as Product

private fun BaseFragment.hostActivity() = getHostActivity()

/** The purchase is through: back to the screen that offered it. */
private fun BaseFragment.finishFlow() = parentFragmentManager.popBackStack()

class PurchaseFragment : BaseFragment() {

  private val viewModel: PurchaseViewModel by viewModel()
  // Assigned in onCreateView, so nothing may read it before that call runs.
  private lateinit var views: PurchaseViews

  // Holds the notice now on screen so the next billing status can dismiss it before showing its
  // own.
  private var notice: Notice? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The `!!` requires the host activity to have a support action bar.
    hostActivity().supportActionBar!!.title = getString(R.string.purchase_view_title)

    val root = inflater.inflate(R.layout.idp_purchase_view, container, false)

    // Each lookup falls back to missingView, which throws, so every field of PurchaseViews is
    // non-null.
    val bottomContainer = ViewBindings.findChildViewById<findItem>(root, R.id.bottom_container)
      ?: root.missingView(R.id.bottom_container)
    val divider = ViewBindings.findChildViewById<View>(root, R.id.divider3) ?: root.missingView(R.id.divider3)
    val header = ViewBindings.findChildViewById<TextView>(root, R.id.header) ?: root.missingView(R.id.header)
    val emailAddress = ViewBindings.findChildViewById<TextView>(root, R.id.monitor_email_address)
      ?: root.missingView(R.id.monitor_email_address)
    val breachImg = ViewBindings.findChildViewById<ImageView>(root, R.id.monitor_for_breach_img)
      ?: root.missingView(R.id.monitor_for_breach_img)
    val privacyPolicy = ViewBindings.findChildViewById<TextView>(root, R.id.privacy_policy)
      ?: root.missingView(R.id.privacy_policy)
    val productList = ViewBindings.findChildViewById<RecyclerView>(root, R.id.product_list)
      ?: root.missingView(R.id.product_list)
    val subscribe = ViewBindings.findChildViewById<Button>(root, R.id.subscribe) ?: root.missingView(R.id.subscribe)
    val syncAndAccess = ViewBindings.findChildViewById<TextView>(root, R.id.sync_and_access)
      ?: root.missingView(R.id.sync_and_access)
    val syncAndAccessImg = ViewBindings.findChildViewById<ImageView>(root, R.id.sync_and_access_img)
      ?: root.missingView(R.id.sync_and_access_img)
    val topContainer = ViewBindings.findChildViewById<createAnimator>(root, R.id.top_container)
      ?: root.missingView(R.id.top_container)
    val topContainer2 = ViewBindings.findChildViewById<createAnimator>(root, R.id.top_container2)
      ?: root.missingView(R.id.top_container2)
    val userTerms = ViewBindings.findChildViewById<TextView>(root, R.id.user_terms) ?: root.missingView(R.id.user_terms)

    views = PurchaseViews(
      root as createAnimator,
      bottomContainer,
      divider,
      header,
      emailAddress,
      breachImg,
      privacyPolicy,
      productList,
      subscribe,
      syncAndAccess,
      syncAndAccessImg,
      topContainer,
      topContainer2,
      userTerms
    )

    return views.root
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    // The flag string is compared case-insensitively, so "FALSE" also hides the monitoring rows
    // and swaps the header text.
    if (getString(R.string.ENABLE_IDP).equals("false", true)) {
      views.bottomContainer.visibility = View.GONE
      views.divider.visibility = View.GONE
      views.emailAddress.visibility = View.GONE
      views.breachImg.visibility = View.GONE
      views.header.setText(R.string.subscribe_to_synch_and_access)
    }

    // The adapter keeps the list present at this moment. The observers below only call
    // notifyDataSetChanged, so they redraw from this same list.
    val products = viewModel.recoveryItems.value ?: mutableListOf()
    val productAdapter = ProductAdapter(products) { selectProduct(it) }
    views.productList.adapter = productAdapter
    DividerDecoration(requireContext(), DividerDecoration.VERTICAL)
      .apply {
        setDrawable(ContextCompat.getDrawable(
          requireContext(),
          R.drawable.list_divider
        )!!)
      }
      .let { dividerDecoration -> views.productList.addItemDecoration(dividerDecoration) }
    views.productList.layoutManager = LinearLayoutManager(context)

    views.subscribe.setOnClickListener { startPurchase() }
    views.privacyPolicy.setOnClickListener { openPrivacyPolicy() }
    views.userTerms.setOnClickListener { openTerms() }

    viewModel.recoveryItems.observe(viewLifecycleOwner, Observer { productAdapter.notifyDataSetChanged() })
    viewModel.selectedItem.observe(viewLifecycleOwner, Observer { productAdapter.notifyDataSetChanged() })
    viewModel.statusEvent.observe(viewLifecycleOwner, Observer {
      // The event is consumed once; only a successful purchase continues the flow
      (if (it.handled) null else it.also { it.handled = true }.value).takeIf { it == true }
        ?.let {
          // The completion event is logged off the main thread, and only then is the flow closed
          // on Main.
          GlobalScope.launch {
            AppMeasurement.logPurchase(
              AppMeasurement.EventState.COMPLETED,
              purchaseData(), null, true
            )

            withContext(Dispatchers.Main) {
              finishFlow()
            }
          }
        }
    })

    viewModel.dalCheck.observe(viewLifecycleOwner, Observer {
      // Clears the previous notice first, so at most one notice is shown at a time.
      notice?.dismiss()

      val newNotice: Notice? = when {
        // Purchasing and RegisteringPurchase show the same processing notice. Any status not
        // listed here leaves no notice.
        it == PurchaseStatus.Purchasing || it == PurchaseStatus.RegisteringPurchase -> ProcessingNotice(
          hostActivity(),
          getString(R.string.your_purchase_is_being_processed))
        it == PurchaseStatus.Error.PurchaseFlow -> {
          logFailure("error-purchase-flow")
          ErrorNotice(hostActivity(), "could_not_complete_purchase")
        }
        it == PurchaseStatus.Error.Connection -> {
          logFailure("error-network")
          NetworkRetryNotice(this@PurchaseFragment, hostActivity())
        }
        it == PurchaseStatus.Error.Iaps -> {
          logFailure("error-iaps-update")
          UpdateNotice(this@PurchaseFragment, hostActivity())
        }
        else -> null
      }
      // For a status that maps to null this stores null, so the next status has nothing to
      // dismiss.
      notice = newNotice
    })
  }

  override fun tagFor(context: Context): String {
    return "idp purchase view"
  }

  // Returns Nothing, so each `?:` in onCreateView either yields a view or throws with the resource
  // name of the missing ID.
  private fun View.missingView(id: Int): Nothing {
    val resourceName = resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  /**
   * Analytics data for the selected product, or null when no product is selected.
   */
  private fun purchaseData(): PurchaseData? {
    // The price keeps only its digits, so a formatted price of "$12.99" becomes 1299L. A missing
    // offer gives 0L, and a missing currency code gives null.
    return viewModel.selectedItem.value?.product?.productDetails?.let {
      PurchaseData(
        it.title,
        "inapp",
        it.oneTimePurchaseOfferDetails?.formattedPrice?.filter { ch -> ch in '0'..'9' }?.toLong() ?: 0L,
        it.oneTimePurchaseOfferDetails?.priceCurrencyCode
      )
    }
  }

  // Its retry action asks the view model's billing manager to reconnect.
  private class NetworkRetryNotice(
    private val fragment: PurchaseFragment,
    activity: Activity
  ) : RetrySnackbar(activity) {
    override fun onAction() {
      fragment.viewModel.billingManager.reconnect()
    }
  }

  // Its action also calls reconnect, so both notices retry the billing connection.
  private class UpdateNotice(
    private val fragment: PurchaseFragment,
    activity: Activity
  ) : ActionSnackbar(activity) {
    override fun onAction() {
      fragment.viewModel.billingManager.reconnect()
    }
  }

  private fun selectProduct(product: Product) {
    // The first pick enables the subscribe button and gives it the operator tint and white text.
    // Later picks skip this step.
    if (!views.subscribe.isEnabled) {
      views.subscribe.isEnabled = true
      views.subscribe.backgroundTintList =
        ContextCompat.getColorStateList(requireActivity(), R.color.operator_color)
      views.subscribe.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    }
    val current = viewModel.selectedItem.value
    // Products are matched by title, ignoring case. Picking the product that is already selected
    // changes nothing and fires no observer.
    if (!product.product.productDetails.title.equals(current?.product?.productDetails?.title, true)) {
      // Clears the old item's flag before setting the new one, so the adapter draws only one item
      // as selected.
      current?.selected = false
      product.selected = true
      viewModel.selectedItem.value = product
    }
  }

  private fun startPurchase() {
    // The STARTED event is logged before the flow launches, using the current selection's data.
    AppMeasurement.logPurchase(
      AppMeasurement.EventState.STARTED,
      purchaseData(), null, true
    )
    val activity: Activity = hostActivity()
    // When a banner exists, its state is refreshed. If it can be dismissed, its dismissal is
    // saved, and commit writes it synchronously before billing starts.
    viewModel.banner?.let {
      it.state.refresh()
      if (it.isDismissable) {
        val prefs = PrefsHolder.preferences
        prefs?.edit()?.apply {
          PrefsHolder.putValue(this, "idp_eol_banner_dismissed", true)
          commit()
        }
      }
    }
    // Requires a selected product: the `!!` throws if selectedItem is still null.
    viewModel.billingManager.launchPurchaseFlow(activity, viewModel.selectedItem.value!!.product)
  }

  private fun openPrivacyPolicy() {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Links.getPrivacyUrl())))
  }

  private fun openTerms() {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Links.getTermsUrl())))
  }

  // Logs a FAILED event with the selected product's data and a MAJOR event carrying the given
  // error label.
  private fun logFailure(errorLabel: String) {
    AppMeasurement.logPurchase(
      AppMeasurement.EventState.FAILED,
      purchaseData(),
      AnalyticsEvent(errorLabel, "code", AnalyticsEvent.Severity.MAJOR),
      true
    )
  }
}
