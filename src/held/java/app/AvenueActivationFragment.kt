/*
 * Runs a web-based activation flow. It builds the activation URL, may add an attribution id from a
 * stored referral value or from the attribution service, and loads the page in a restricted
 * WebView with cookies and cache cleared. ActivationWebViewClient watches for the redirect to the
 * loopback host and reads either error or credential query parameters from it. A credential
 * redirect passes the shared secret to adoptToken, which sends a token adoption request whose
 * result reaches AdoptionResultHandler. Bus events reach onActivationResult only between onResume
 * and onPause, and dialog buttons are handled by separate listener classes.
 */
package app

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.telteno.key.common.internal.BusProvider
import com.telteno.key.common.internal.http.AttributionResponse
import com.telteno.key.common.internal.http.HttpClient
import com.telteno.key.common.internal.http.TokenAdoptionRequest

import java.util.HashMap

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaTypeParameter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AvenueActivationFragment : BaseFragment() {

    /**
     * Nullable because AdoptionResultHandler sets it to null after a successful adoption, while
     * the methods here dereference it with !!.
     */
    internal var webView: WebView? = null
    internal lateinit var progressBar: ProgressBar
    private lateinit var frameLayout: FrameLayout
    /**
     * Holds the base activation URL and may gain an attribution_id parameter, so it must be final
     * before loadActivationPage reads it.
     */
    internal lateinit var url: String
    internal lateinit var operatorName: String
    /**
     * While true, onPageStarted ignores every page start, including the loopback redirect.
     */
    internal var loadDone = false
    /**
     * Set just before adoptToken so a repeated credential redirect cannot adopt twice;
     * AdoptionResultHandler.onFailure clears it so a later redirect can try again.
     */
    internal var credentialsReceived = false

    override fun getTitle(context: Context): String {
        return context.resources.getString(R.string.activate_avenue)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById<WebView>(R.id.webView1)
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        frameLayout = view.findViewById<FrameLayout>(R.id.frameLayout_webView)

        // An unsuccessful HTTP response or a transport failure still loads the page, just without
        // an attribution id.
        val attributionResponseCallback = object : Callback<AttributionResponse> {
            override fun onResponse(call: Call<AttributionResponse>, response: Response<AttributionResponse>) {
                if (response.isSuccessful) {
                    // A successful response is assumed to carry a body; a null or empty id leaves
                    // the URL unchanged.
                    val attribution = response.body()!!.attribution_id
                    if (attribution != null && !attribution.isEmpty()) {
                        // The id becomes one more query parameter: a URL ending in "&locale=en_US"
                        // ends in "&locale=en_US&attribution_id=abc" when the id is "abc".
                        url += "&attribution_id=$attribution"
                    }
                    loadActivationPage()
                } else {
                    loadActivationPage()
                }
            }

            override fun onFailure(call: Call<AttributionResponse>, throwable: Throwable) {
                loadActivationPage()
            }
        }

        // The map holds a single promotion_id entry. Its value comes from decodeString with layout
        // start 0, length 3, shift 15 and rotation 3, and is interned.
        val params = object : HashMap<String, String>() {
            init {
                val mask = byteArrayOf(1, 0, 1)
                val layout = intArrayOf(0, 3, 15, 3)
                val out = arrayOfNulls<Any>(1)
                decodeString(false, mask, layout, out)
                put("promotion_id", (out[0] as String).intern())
            }
        }
        // The toolbar shadow is shown only when the host activity has a support action bar.
        hostActivity().supportActionBar?.let {
            it.RatingCompat()
            hostActivity().findViewById<View>(R.id.toolbar_shadow_view).visibility = View.VISIBLE
        }
        // A stored referral id is used as the attribution id right away, which skips the network
        // lookup and logs the loginless start event.
        val referralId = AnalyticsProvider.readString("referral_activate")
        operatorName = "retail"
        var aUrl = "https://portal.example/activate/v2/"
        aUrl += operatorName + "/provision_license"
        // The redirect target is the loopback host that ActivationWebViewClient.onPageStarted
        // checks; the rest of the query carries the client OS, product category, operator and
        // current locale.
        aUrl += "?client_os=mob-android&redirect_url=https://127.0.0.1" + "&product_category=PASSWORD"
        aUrl += "&operator=" + operatorName
        aUrl += "&locale=" + LocaleUtils.currentLocale()
        url = aUrl
        if (referralId != null && !referralId.isEmpty()) {
            EventLogger.logEvent("avenue_activate_start_loginless", null, null, true)
            url += "&attribution_id=$referralId"
            loadActivationPage()
        } else {
            resources
            // Without a referral id the attribution service is asked instead; every callback path,
            // whether success, HTTP error or transport failure, ends in loadActivationPage.
            val attributionCall = HttpClient.getAttributionService().getAttributionId(params)
            attributionCall.enqueue(attributionResponseCallback)
        }
    }

    private fun loadActivationPage() {
        // The attribution callback can arrive after the fragment has been detached; returning here
        // keeps getString and the view setup from running without a host.
        if (!isAdded || activity == null) {
            return
        }

        // The user agent joins a fixed app tag, the Android release and the tenant id; on Android
        // 13 the middle part reads "WebView/13".
        val webViewVersionStr = "WebView/" + Build.VERSION.RELEASE
        val tenantIdStr = "tenant-id/" + getString(R.string.tenantId)

        EventLogger.logEvent("avenue_activate_start", null, null, true)
        val webSettings = webView!!.settings
        webSettings.loadsImagesAutomatically = true
        // JavaScript and DOM storage are enabled for the page, while file access, content access
        // and form-data saving are off.
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = false
        webSettings.builtInZoomControls = false
        webSettings.saveFormData = false
        webSettings.allowFileAccess = false
        webSettings.allowContentAccess = false
        webSettings.domStorageEnabled = true
        // Multiple-window support is enabled so that new-window requests reach onCreateWindow
        // below instead of loading in place.
        webSettings.setSupportMultipleWindows(true)
        webSettings.userAgentString = "IDP-Android/6.8.149 " + webViewVersionStr + " " + tenantIdStr
        // These two setters apply only below JELLY_BEAN_MR2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setLightTouchEnabled(true)
            webSettings.savePassword = false
        }

        val cookieManager = CookieManager.getInstance()
        // Cookies are removed so that no earlier web session carries over; removeAllCookies exists
        // from Lollipop on, and older releases use removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null)
        } else {
            cookieManager.removeAllCookie()
        }

        // The cache, history and form data are also cleared before each load, so a retried
        // activation starts from an empty WebView.
        webView!!.clearCache(true)
        webView!!.clearHistory()
        webView!!.clearFormData()

        webView!!.setWebViewClient(ActivationWebViewClient())
        webView!!.setWebChromeClient(object : WebChromeClient() {
            // A new window opened from a link with a non-empty URL is handed to an external
            // ACTION_VIEW intent and reported as handled. Anything else returns false, so no
            // window is created.
            override fun onCreateWindow(webView: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                val hitTestResult = webView.hitTestResult
                if (hitTestResult.type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    val url = hitTestResult.extra
                    if (!TextUtils.isEmpty(url)) {
                        val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        webView.context.startActivity(urlIntent)
                        return true
                    }
                }
                return false
            }
        })
        // The progress bar shown here is hidden again in onPageStarted once a page begins loading.
        progressBar.visibility = View.VISIBLE
        webView!!.loadUrl(url)
        val userUpgradeProcess = AnalyticsProvider.sharedPreferences?.getBoolean("idp_upgrade_process", false) ?: false
        if (userUpgradeProcess) {
            EventLogger.logEvent("key_idp_upgrade_login_avenue_activate_start", null, null, true)
        }
    }

    /**
     * The loaded flag means a URL on the sign-in host is loaded and focused explicitly only once
     * per client instance. Both overloads return false, so the WebView then continues its own
     * normal loading.
     */
    inner class ActivationWebViewClient : WebViewClient() {
        private var loaded = false

        /**
         * The string overload serves older API levels and the WebResourceRequest overload newer
         * ones, and both apply the same host check.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            val uri = Uri.parse(url)
            val authority = uri.authority

            // Kotlin's nullable equals treats a null authority as not equal, so URLs without a
            // host pass straight through.
            if (authority.equals("signin.example", ignoreCase = true)) {
                if (!loaded) {
                    view.loadUrl(url)
                    view.requestFocus()
                    loaded = true
                }
            }
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val stringUrl = request.url.toString()
            val uri = request.url
            val authority = uri.authority

            if (authority.equals("signin.example", ignoreCase = true)) {
                if (!loaded) {
                    view.loadUrl(stringUrl)
                    view.requestFocus()
                    loaded = true
                }
            }
            return false
        }

        /**
         * The progress bar is hidden on every page start. Only pages whose authority is the
         * loopback redirect host are inspected further.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            progressBar.visibility = View.GONE
            if (loadDone) return
            val uri = Uri.parse(url)
            val authority = uri.authority

            if (authority == "127.0.0.1") {
                // For example, a redirect with error_code=1&error_description=expired logs an
                // avenue failure and shows the toast "Server error: expired"; no adoption happens
                // in that case.
                val errorCode = uri.getQueryParameter("error_code")
                if (errorCode != null) {
                    val errorDesc = uri.getQueryParameter("error_description")
                    EventLogger.logEvent("avenue_activate_failure", null, AnalyticsEvent("avenue", null, AnalyticsEvent.Severity.MAJOR), true)
                    Toast.makeText(activity, "Server error: $errorDesc", Toast.LENGTH_SHORT).show()
                } else {
                    val sharedSecret = uri.getQueryParameter("shared_secret")
                    val userUuid = uri.getQueryParameter("user_client_uuid")
                    val userSecret = uri.getQueryParameter("user_client_secret")
                    val uuid = uri.getQueryParameter("user_uuid")

                    // A redirect without shared_secret, or one arriving after credentials were
                    // already received, is logged as a no_ccr_received failure.
                    if (sharedSecret != null && !credentialsReceived) {
                        credentialsReceived = true
                        adoptToken(sharedSecret, userUuid, userSecret, uuid)
                    } else {
                        EventLogger.logEvent("avenue_activate_failure", null, AnalyticsEvent("no_ccr_received", null, AnalyticsEvent.Severity.MAJOR), true)
                    }
                }
            }
        }
    }


    /**
     * Runs only while the fragment is registered on the bus, and first marks the host result as
     * OK. When SessionManager reports no session, the session ticket is checked, and if it is
     * valid the host activity finishes. When a session exists, success is tracked and logged and
     * the MasterPasswordFragment is loaded.
     */
    @EventSubscriber
    fun onActivationResult(result: ActivationResult) {
        progressBar.visibility = View.GONE
        hostActivity().setResult(Activity.RESULT_OK)
        if (!SessionManager.getInstance().hasSession()) {
            resources
            val ticket = SessionManager.getInstance().session.ticket
            if (ticket != null && ticket.isValid()) {
                val userUpgradeProcess = AnalyticsProvider.sharedPreferences?.getBoolean("idp_upgrade_process", false) ?: false
                if (userUpgradeProcess) {
                    EventLogger.logEvent("key_idp_upgrade_login_avenue_activate_success", null, null, true)
                }
                hostActivity().finish()
                return
            }
        } else {
            Analytics.trackEvent(hostActivity(), "avenue_activate_success")
            AnalyticsProvider.logEvent("on_boarding_stop", ShortcutViewUiState.CREATE_OR_CONNECT_MASTER_PASSWORD_VIEW.key)
            val supportFragmentManager = activity!!.supportFragmentManager
            supportFragmentManager.addAction(supportFragmentManager.SupportAppLinksFragment(null, -1, 1), false)
            hostActivity().loadFragment(MasterPasswordFragment())
            EventLogger.logEvent("avenue_activate_success", null, null, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration here is paired with unregistration in onPause, so activation results are
        // delivered only while the fragment is resumed.
        BusProvider.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        BusProvider.getInstance().unregister(this)
    }

    internal fun adoptToken(sharedSecret: String?, userUuid: String?, userSecret: String?, uuid: String?) {
        // The page is hidden and the spinner shown while the adoption request is in flight;
        // AdoptionResultHandler hides the spinner again on failure.
        webView!!.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
        val isKeyAuthTokenAdded = SessionManager.getInstance()
        val operatorName = operatorName
        val adoptResultHandler = AdoptionResultHandler(this, userUuid, userSecret, uuid)
        // The request carries the redirect's shared secret and the product version. The
        // SessionManager instance, the result handler and the operator name go to
        // TokenAdoptionCallback.
        val request = TokenAdoptionRequest()
        request.setToken(sharedSecret)
        request.setVer(ProductInfo.version)
        HttpClient.getBackendApi().operatorTokenAdopt(request)
            .enqueue(TokenAdoptionCallback(isKeyAuthTokenAdded, adoptResultHandler, operatorName))
    }

    internal fun showErrorDialog(msg: String) {
        // Needs an attached activity, because activity is dereferenced with !!.
        val alert = AlertDialog.Builder(activity!!)
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_template, this.view as ViewGroup?, false)
        alert.setView(view)
        val dialog = alert.create()

        val tv = view.findViewById<TextView>(R.id.tv_dialog_main)
        tv.text = msg

        val bt = view.findViewById<Button>(R.id.bt_dialog_positive)
        bt.setText(R.string.retry)
        bt.setOnClickListener(RetryClickListener(this, dialog))

        val btCancel = view.findViewById<Button>(R.id.bt_dialog_negative)
        btCancel.setText(R.string.cancel)
        btCancel.visibility = View.VISIBLE
        btCancel.setOnClickListener(CancelClickListener(this, dialog))

        // The dialog is not cancelable, so it closes only through the retry or cancel buttons, and
        // both listeners dismiss it themselves.
        dialog.setCancelable(false)
        dialog.show()
    }

    companion object {

        val TAG = AvenueLoginlessFragment::class.java.name

        // Decoder state; kept across calls like the original static counters.
        private var stateCounter = 0
        private var stateSeed = 1
        /**
         * These are the source characters for decodeString, and each one goes through
         * CharMask.unmask before slicing.
         */
        private var encodedChars: CharArray? = charArrayOf('\u8663', '\u8603', '\u8601')

        /**
         * The arguments bundle is set even though it stays empty, so arguments is non-null for the
         * new fragment.
         */
        fun newInstance(): AvenueActivationFragment {
            val fragment = AvenueActivationFragment()

            val arguments = Bundle()
            fragment.arguments = arguments

            return fragment
        }

        // Decodes an encoded string literal and stores the result in out[0].
        private fun decodeString(reverse: Boolean, mask: ByteArray?, layout: IntArray, out: Array<Any?>) {
            // The steps run in a fixed order. All source characters are unmasked, and length
            // characters are copied from start. Each one is combined with the previous decoded
            // character, then the result is rotated, optionally reversed and shifted, and the text
            // is stored in out[0]. The stateCounter and stateSeed updates change only the
            // companion's shared counters.
            val cursor = DecodeCursor()
            val start = layout[0]
            val length = layout[1]
            val shift = layout[2]
            val rotation = layout[3]
            var chars = encodedChars
            if (chars != null) {
                val size = chars.size
                val unmasked = CharArray(size)
                var i = 0
                // Every source character is unmasked, not just the slice, and the slice is taken
                // from the unmasked copy.
                while (i < size) {
                    val step = stateSeed + 103
                    stateCounter = step % 128
                    val parity = step % 2
                    unmasked[i] = CharMask.unmask(chars[i])
                    i++
                }
                chars = unmasked
            }
            var result = CharArray(length)
            System.arraycopy(chars, start, result, 0, length)
            if (mask != null) {
                val maskStep = stateSeed + 83
                stateCounter = maskStep % 128
                val maskParity = maskStep % 2
                val decoded = CharArray(length)
                cursor.index = 0
                var previous = '\u0000'
                while (cursor.index < length) {
                    // Both mask-1 branches store CharChain.combine of the current and previous
                    // characters, and mask-0 entries use ReflectJavaTypeParameter.l. The chain
                    // starts from the zero character.
                    if (mask[cursor.index].toInt() == 1) {
                        val branch = stateCounter + 97
                        stateSeed = branch % 128
                        if (branch % 2 == 0) {
                            decoded[cursor.index] = CharChain.combine(result[cursor.index], previous)
                            val failure = 97 / 0
                        } else {
                            decoded[cursor.index] = CharChain.combine(result[cursor.index], previous)
                        }
                    } else {
                        decoded[cursor.index] = ReflectJavaTypeParameter.l(result[cursor.index], previous)
                        val branch = stateCounter + 35
                        stateSeed = branch % 128
                        val branchParity = branch % 2
                    }
                    // Each output character feeds the next step, so changing one source character
                    // changes every decoded character after it.
                    previous = decoded[cursor.index]
                    DecodeSteps.Stepper.advance(cursor, cursor)
                }
                result = decoded
            }
            if (rotation > 0) {
                val rotationStep = stateCounter + 53
                stateSeed = rotationStep % 128
                if (rotationStep % 2 == 0) {
                    val copy = CharArray(length)
                    System.arraycopy(result, 1, copy, 1, length)
                    val offset = length / rotation
                    System.arraycopy(copy, 1, result, offset, rotation)
                    val span = length + rotation
                    System.arraycopy(copy, rotation, result, 0, span)
                } else {
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    val offset = length - rotation
                    System.arraycopy(copy, 0, result, offset, rotation)
                    System.arraycopy(copy, rotation, result, 0, offset)
                }
            }
            // The promotion_id call passes false, so this reversal is skipped for it.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    cursor.index++
                }
                result = reversed
            }
            // The shift is subtracted from each character code; with shift 15, a character with
            // code 100 becomes 85.
            if (shift > 0) {
                val shiftStep = stateCounter + 63
                stateSeed = shiftStep % 128
                if (shiftStep % 2 == 0) {
                }
                cursor.index = 0
                while (cursor.index < length) {
                    result[cursor.index] = result[cursor.index] - layout[2]
                    cursor.index++
                }
            }
            val text = String(result)
            val finalStep = stateSeed + 53
            stateCounter = finalStep % 128
            val finalParity = finalStep % 2
            // The caller reads the result from out[0] and casts it back to String.
            out[0] = text
        }
    }
}
