/*
 * Shows extra details for one breach that arrives serialized in the fragment arguments under
 * "breach". onCreateView inflates the layout, gathers every child into a BreachViews holder and
 * reads the breach. onViewCreated then sets texts and visibility from the breach's source kind and
 * severity and wires the two collapsible sections. Instances should come from newInstance, since
 * onCreateView needs that argument.
 */
package o

import app.BaseFragment as BaseInfoFragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.telteno.idp.domain.model.Breach

class JoinGetResponse : BaseInfoFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var breach: Breach
    /**
     * Non-null from onCreateView until onDestroy; the methods below dereference it with !!.
     */
    private var breachViews: BreachViews? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_breached_item_additional_information, container, false)

        // Every child view is required; a missing one fails with its resource name
        fun <T : View> View.requireChild(id: Int): T =
                findViewById<T>(id)
                        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        // run makes requireChild callable on the root, and the root itself must be a ScrollView or
        // the cast throws.
        breachViews =
                view.run {
                    BreachViews(
                            this as ScrollView,
                            requireChild(R.id.breach_site_container),
                            requireChild(R.id.breached_site_name),
                            requireChild(R.id.contentPanel),
                            requireChild(R.id.severity_info_container),
                            requireChild(R.id.severity_info_header),
                            requireChild(R.id.severity_info_icon),
                            requireChild(R.id.severityInformation),
                            requireChild(R.id.site_info_container),
                            requireChild(R.id.site_info_header),
                            requireChild(R.id.site_info_icon),
                            requireChild(R.id.siteInformation)
                    )
                }
        // requireArguments throws when no arguments were set, and the cast fails when the "breach"
        // key is absent.
        breach = requireArguments().getSerializable("breach") as Breach
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        breachViews = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        breachViews!!.run {
            // The checks are ordered, so a breach flagged both combo list and public paste gets
            // the combo-list texts; the site-address check only decides when no source flag is
            // set.
            if (breach.is_undisclosed) {
                siteInfoHeader.setText(R.string.what_is_undisclosed_source)
                severityInformation.setText(R.string.undisclosed_source_description)
                contentPanel.visibility = View.GONE
            } else if (breach.is_combo_list) {
                siteInfoHeader.setText(R.string.what_is_combo_list)
                severityInformation.setText(R.string.combo_list_description)
                // For combo lists the address panel appears only when an address exists; a blank
                // string counts as missing.
                if (breach.site_address.isNullOrBlank()) {
                    contentPanel.visibility = View.GONE
                } else {
                    showSiteAddress()
                }
            } else if (breach.is_public_paste) {
                siteInfoHeader.setText(R.string.what_is_public_paste)
                severityInformation.setText(R.string.public_paste_description)
                contentPanel.visibility = View.GONE
            } else if (breach.site_address.isNullOrBlank()) {
                siteInfoContainer.visibility = View.GONE
                severityInformation.visibility = View.GONE
                contentPanel.visibility = View.GONE
            } else {
                siteInfoContainer.visibility = View.GONE
                severityInformation.visibility = View.GONE
                showSiteAddress()
            }

            // Looks the title up in the activity layout, so both ids must exist there or the
            // chained call throws.
            requireActivity().run {
                findViewById<View>(R.id.toolbar).findViewById<View>(R.id.toolbar_title).visibility =
                        View.VISIBLE
            }

            // Any level other than LOW or MEDIUM falls into the high-severity texts.
            val severity = Severity(breach.severity)
            val info: String =
                    when {
                        severity.level() == Severity.Level.LOW -> {
                            severityInfoHeader.setText(R.string.what_is_low_severity)
                            getString(R.string.low_severity_desc)
                        }
                        severity.level() == Severity.Level.MEDIUM -> {
                            severityInfoHeader.setText(R.string.what_is_medium_severity)
                            getString(R.string.medium_severity_desc)
                        }
                        else -> {
                            severityInfoHeader.setText(R.string.what_is_high_severity)
                            getString(R.string.high_severity_desc)
                        }
                    }
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    siteInformation.text = Html.fromHtml(info, Html.FROM_HTML_MODE_LEGACY)
                }
                else -> {
                    siteInformation.text = Html.fromHtml(info)
                }
            }
            siteInfoContainer.setOnClickListener(JoinPutRequest(this))
            severityInfoContainer.setOnClickListener(JoinPutResponse(this))
        }
    }

    /**
     * Only called when site_address is non-blank, which openSite relies on for its !!.
     */
    private fun showSiteAddress() {
        breachViews!!.breachedSiteName.text = breach.site_address
        breachViews!!.breachedSiteName.setOnClickListener { openSite(this) }
    }

    companion object {
        /**
         * Stores the breach under the same key onCreateView reads.
         */
        fun newInstance(breach: Breach) =
                JoinGetResponse().apply { arguments = Bundle().apply { putSerializable("breach", breach) } }

        private fun openSite(fragment: JoinGetResponse) {
            val siteName = fragment.breach.site_address!!.run {
                if (startsWith("http://") || startsWith("https://")) this else "http://$this"
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(siteName))
            fragment.startActivity(intent)
        }

        @JvmStatic
        fun onPrimaryClick(views: BreachViews) {
            if (views.siteInformation.visibility == View.VISIBLE) {
                views.siteInfoIcon.setImageResource(R.drawable.ic_arrow_down)
                views.siteInformation.visibility = View.GONE
            } else {
                views.siteInfoIcon.setImageResource(R.drawable.ic_arrow_up)
                views.siteInformation.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun onSecondaryClick(views: BreachViews) {
            if (views.severityInformation.visibility == View.VISIBLE) {
                views.severityInformation.visibility = View.GONE
                views.severityInfoIcon.setImageResource(R.drawable.ic_arrow_down)
            } else {
                views.severityInformation.visibility = View.VISIBLE
                views.severityInfoIcon.setImageResource(R.drawable.ic_arrow_up)
            }
        }
    }

    /**
     * Fixed title; the context is not used.
     */
    override fun getTitle(context: Context): String = "IDP breach additional information"
}
