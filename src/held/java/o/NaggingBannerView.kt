/*
 * Shows a banner that reminds the user to subscribe before or after a license runs out, or
 * announces the product's end of life, and lets them dismiss it or act on it. refreshStatus
 * decides in a coroutine whether a reminder is due, maps that to a LicenseStatus and posts
 * setStatus. setStatus recolours the layout, picks icon and text, and sets visibility. Whenever
 * the banner becomes shown, onVisibilityChanged logs an analytics event and stores a shown
 * timestamp. The companion's dismiss, openEolUrl and onSubscribeClick serve the buttons, and all
 * these paths share one lazily resolved LicenseRepository.
 */
package o

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telteno.idp.domain.model.LicenseType
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Implements DependencyAware so the lazy repository lookup can fall back to the registry returned
 * by dependencyRegistry().
 */
class NaggingBannerView : LinearLayout, DependencyAware {
    // Protection the banner is shown for, read from the "location" attribute
    var protectionType: ProtectionType
    private val dismissButton: ImageView
    private val subscribeButton: TextView
    private val messageText: TextView
    private val bannerRoot: LinearLayout
    // Whether the banner is placed as a top bar
    var topBar: Boolean

    private val icon: ImageView
    /**
     * Resolved on the first getValue(). It comes from the component's own scope when it is
     * ScopedDependencyAware, otherwise from the root scope of the registry; later reads reuse the
     * same instance.
     */
    private val viewModel: Lazy<LicenseRepository> =
        lazy(AppDependencies.defaultLazyMode()) {
            val component: DependencyAware = this
            val scope = if (component is ScopedDependencyAware) {
                component.scope()
            } else {
                component.dependencyRegistry().scopeRegistry.rootScope
            }
            scope.get<LicenseRepository>(LicenseRepository::class, null, null)
        }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        // Inflation must run before the findViewById lookups below. At construction the view has
        // no parent yet, so rootView is this banner and the lookups find the inflated children.
        inflate(context, R.layout.nagging_banner, this)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.NaggingBannerView)
        // A missing location attribute falls back to Monitoring's code 0. Any code with no
        // ProtectionType entry makes fromCode throw, failing construction.
        protectionType = ProtectionType.fromCode(
            typedArray.getInt(
                R.styleable.NaggingBannerView_location,
                ProtectionType.Monitoring.code
            )
        )
        topBar = typedArray.getBoolean(R.styleable.NaggingBannerView_topBar, false)
        typedArray.recycle()
        dismissButton = rootView.findViewById<ImageView>(R.id.dismiss)
        subscribeButton = rootView.findViewById<TextView>(R.id.subscribe)
        messageText = rootView.findViewById<TextView>(R.id.suggestion)
        bannerRoot = rootView.findViewById<LinearLayout>(R.id.nagging_root)
        icon = rootView.findViewById<ImageView>(R.id.icon)
        dismissButton.setOnClickListener { dismiss(this) }
        subscribeButton.setOnClickListener { onSubscribeClick(this, context) }
        // The default message depends only on protectionType and is set once here; setStatus
        // overrides it only for EOL.
        val suggestionResource: CharSequence =
            if (protectionType == ProtectionType.Monitoring) {
                getResources().getString(R.string.banner_subscribe_to_keep_monitoring)
            } else {
                getResources().getString(R.string.banner_subscribe_to_keep_syncing)
            }
        messageText.setText(suggestionResource)
    }

    /**
     * Applies a status to the banner; any branch that does not set visibility leaves it GONE.
     * Changes made for EOL (text, colours, subscribe click target) are not undone by later calls
     * with another status.
     */
    fun setStatus(status: LicenseStatus) {
        var visibility: Int = View.GONE
        when (status) {
            // AllClear changes nothing, so the banner ends up hidden.
            LicenseStatus.AllClear -> {}
            LicenseStatus.AboutToExpire -> {
                bannerRoot.setBackgroundColor(
                    ResourceHelper.color(
                        getContext(),
                        R.color.informative300
                    )
                )
                icon.setImageDrawable(
                    if (protectionType == ProtectionType.Monitoring) {
                        ResourceHelper.mutatedDrawable(
                            getContext(),
                            R.drawable.ic_monitoring_before_expiration
                        )
                    } else {
                        ResourceHelper.mutatedDrawable(
                            getContext(),
                            R.drawable.ic_vault_before_expiration
                        )
                    }
                )
                visibility = View.VISIBLE
            }

            // The background turns danger-coloured for both types, but only Vault shows the
            // banner, and without its dismiss button; Monitoring stays hidden.
            LicenseStatus.Expired -> {
                bannerRoot.setBackgroundColor(ResourceHelper.color(getContext(), R.color.danger300))

                if (protectionType != ProtectionType.Monitoring) {
                    dismissButton.setVisibility(View.GONE)
                    icon.setImageDrawable(
                        ResourceHelper.mutatedDrawable(
                            getContext(),
                            R.drawable.ic_vault_after_expiration
                        )
                    )
                    visibility = View.VISIBLE
                }
            }

            // Shown only when PRODUCT_EOL is non-empty and DateParser returns a date; otherwise
            // the banner stays hidden.
            LicenseStatus.EOL -> {
                val eol_date_text = getResources().getString(R.string.PRODUCT_EOL)
                if (eol_date_text.length > 0) {
                    val current_date = LocalDate.now()
                    val eol_date = DateParser.parse(eol_date_text)
                    if (eol_date != null) {
                        // True once today is on or after the EOL day. With an EOL day D, on D-1
                        // isAfter(D-1) is false and the warning text with the info shield is used;
                        // from D on, the broken shield and eol_banner_text are used.
                        val isBefore = current_date.isAfter(eol_date.minusDays(1))
                        val iconRes = if (isBefore) {
                            R.drawable.ic_broken_shield
                        } else {
                            R.drawable.ic_info_shield
                        }
                        val msg = if (isBefore) {
                            R.string.eol_banner_text
                        } else {
                            R.string.eol_banner_warning_text
                        }

                        bannerRoot.setBackgroundColor(
                            ResourceHelper.color(
                                getContext(),
                                R.color.eol_banner_bg
                            )
                        )
                        icon.setImageDrawable(
                            ResourceHelper.mutatedDrawable(
                                getContext(),
                                iconRes
                            )
                        )
                        dismissButton.setColorFilter(
                            ResourceHelper.color(
                                getContext(),
                                R.color.white
                            )
                        )
                        messageText.setText(getResources().getString(msg))
                        messageText.setTextColor(
                            ResourceHelper.color(
                                getContext(),
                                R.color.white
                            )
                        )
                        subscribeButton.setText(
                            getResources()
                                .getString(R.string.eol_banner_button)
                        )
                        subscribeButton.setTextColor(
                            ResourceHelper.color(
                                getContext(),
                                R.color.white
                            )
                        )
                        // Replaces the subscription click handler, so from now on the button opens
                        // the EOL page.
                        subscribeButton.setOnClickListener { openEolUrl(this) }
                        visibility = View.VISIBLE
                    }
                }
            }
        }
        setVisibility(visibility)
    }

    /**
     * Computes whether a reminder is due and applies the resulting status through setStatus.
     */
    fun refreshStatus() {
        // Scope bound to this view's attachment, cached in a view tag
        var scope = getTag(ScopeResources.id.view_coroutine_scope) as? CoroutineScope
        // The first call creates a scope. If the view is attached, the scope listens to attach
        // state and is cached in the tag for later calls. If not, it is cancelled at once and not
        // cached, so the launch below does no work.
        if (scope == null) {
            val viewScope = AttachedViewScope()
            if (isAttachedToWindow) {
                addOnAttachStateChangeListener(viewScope)
                setTag(ScopeResources.id.view_coroutine_scope, viewScope)
            } else {
                viewScope.cancel()
            }
            scope = viewScope
        }
        scope.launch {
            val repository = viewModel.getValue()
            // ENABLE_IDP is a string resource compared case-insensitively to "true"; with it on
            // and the IDP status active, no reminder is due.
            val idpEnabled = repository.context.getString(R.string.ENABLE_IDP)
            // Decide whether the expiration reminder is due
            val showReminder = run {
                if (idpEnabled.equals("true", ignoreCase = true)) {
                    if (repository.idpStatus.isActive()) {
                        return@run false
                    }
                }
                // runBlocking waits on the IO dispatcher inside the coroutine. A null license has
                // no type, so it is not CONTINUOUS, and it counts as 0 days left below.
                val license = runBlocking(Dispatchers.IO) { repository.getLicense() }
                if (license?.type == LicenseType.CONTINUOUS || repository.subscriptionState.isSubscribed()) {
                    return@run false
                }
                // The banner reminds at most once a day: with a last shown timestamp, at least
                // 86,400,000 ms must have passed; with none, the check passes. An available EOL
                // notice suppresses the reminder.
                val lastShown = repository.prefs.lastShownTimestamp()
                val dayPassed = if (lastShown != null) {
                    repository.clock() - lastShown >= TimeUnit.DAYS.toMillis(1)
                } else {
                    true
                }
                if (!dayPassed || repository.isEolAvailable()) {
                    return@run false
                }
                val currentLicense = runBlocking(Dispatchers.IO) { repository.getLicense() }
                // Zero or fewer days left, or no license at all, makes the reminder due once the
                // checks above pass.
                if ((currentLicense?.daysUntilExpiration ?: 0L) <= 0L) {
                    return@run true
                }
                val checkedLicense = runBlocking(Dispatchers.IO) { repository.getLicense() }
                // Due on any day listed in reminderDays.
                if (repository.reminderDays.contains(checkedLicense?.daysUntilExpiration ?: 0L)) {
                    return@run true
                }
                val lastShownAgain = repository.prefs.lastShownTimestamp()
                val daysSinceShown = if (lastShownAgain != null) {
                    TimeUnit.MILLISECONDS.toDays(repository.clock() - lastShownAgain)
                } else {
                    null
                }
                // limit is roughly the days left when the banner was last shown; if it was never
                // shown there is no upper bound. Example: 5 days left and last shown 4 days ago
                // give limit 9, so a reminder day of 7 satisfies 5 <= 7 < 9 and the reminder is
                // due.
                val limit = if (daysSinceShown != null) {
                    val limitLicense = runBlocking(Dispatchers.IO) { repository.getLicense() }
                    daysSinceShown + (limitLicense?.daysUntilExpiration ?: 0L)
                } else {
                    Long.MAX_VALUE
                }
                val recheckedLicense = runBlocking(Dispatchers.IO) { repository.getLicense() }
                if (repository.reminderDays.contains(recheckedLicense?.daysUntilExpiration ?: 0L)) {
                    return@run false
                }
                // Due when a reminder day was passed since the banner was last shown
                repository.reminderDays.any { day ->
                    val dayLicense = runBlocking(Dispatchers.IO) { repository.getLicense() }
                    (dayLicense?.daysUntilExpiration ?: 0L) <= day && day < limit
                }
            }

            // With a reminder due, more than zero seconds left gives AboutToExpire; zero, negative
            // or no license (read as -1) gives Expired. Without a reminder, an available EOL
            // notice gives EOL.
            val status = if (showReminder) {
                val statusRepository = viewModel.getValue()
                val license = runBlocking(Dispatchers.IO) { statusRepository.getLicense() }
                if ((license?.secondsUntilExpiration ?: -1L) > 0L) LicenseStatus.AboutToExpire
                else LicenseStatus.Expired
            } else if (viewModel.getValue().isEolAvailable()) {
                if (viewModel.getValue().isEolAvailable()) LicenseStatus.EOL else LicenseStatus.AllClear
            } else {
                LicenseStatus.AllClear
            }

            // post runs setStatus on the view's UI thread, where views may be changed.
            post { setStatus(status) }
        }
    }

    /**
     * Blocks the calling thread until getLicense returns; days_left is 0 when there is no license.
     */
    private fun buildPayload(): JSONObject {
        val repository = viewModel.getValue()
        val license = runBlocking(Dispatchers.IO) { repository.getLicense() }
        return JSONObject(
            mapOf(
                "view" to protectionType.label,
                "days_left" to (license?.daysUntilExpiration ?: 0L)
            )
        )
    }

    /**
     * Runs for visibility changes of this view or any ancestor. Each time the banner ends up
     * shown, it logs the reminder event and stores the current milliseconds as a string under
     * IDP_NAGGING_SHOWN_TIMESTAMP. Hiding it, including the GONE set after dismiss, logs nothing.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (isShown()) {
            Analytics.logEvent("subscription_reminder", buildPayload())
            viewModel.getValue().prefs.write(
                "IDP_NAGGING_SHOWN_TIMESTAMP",
                java.lang.Long.toString(System.currentTimeMillis())
            )
        }
    }

    /**
     * Supplies the registry that the lazy repository lookup uses when this view has no scope of
     * its own.
     */
    override fun dependencyRegistry(): DependencyRegistry {
        return AppDependencies.defaultContext().registry()
    }

    enum class LicenseStatus {
        AllClear,
        AboutToExpire,
        Expired,
        EOL
    }

    /**
     * code matches the integer values of the location attribute; label is sent as the analytics
     * view field.
     */
    enum class ProtectionType(val code: Int, val label: String) {
        Monitoring(0, "monitoring"),
        Vault(1, "vault");

        companion object {
            val byCode: Map<Int, ProtectionType> = values().associateBy { it.code }

            fun fromCode(code: Int): ProtectionType {
                // getValue throws NoSuchElementException for a code with no entry.
                return byCode.getValue(code)
            }
        }
    }

    /**
     * Hides the banner when the dismiss animation finishes, so it stops taking layout space only
     * after the fade.
     */
    internal class DismissListener(private val view: NaggingBannerView) :
        AnimatorListenerAdapter() {
        public override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.setVisibility(View.GONE)
        }
    }

    companion object {
        private fun eolUrl(view: NaggingBannerView): String {
            return view.getResources()
                .getString(R.string.PRODUCT_URL_EOL)
        }

        /**
         * Fades the banner out over 800 ms and, as a top bar, also collapses it; then it logs the
         * action and records the dismissal.
         */
        fun dismiss(view: NaggingBannerView) {
            // Fade the banner out
            val banner_animation = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            banner_animation.setDuration(800)
            val animatorSet = AnimatorSet()

            // If placed at the top we animate both the changing layout and setting the
            // alpha to 0 to fade away
            if (view.topBar) {
                // Animates the bottom margin from 0 to minus the measured height, pulling
                // following content up by the banner's height. The layout params must be
                // MarginLayoutParams or the cast throws.
                val anim = ValueAnimator.ofInt(0, view.getMeasuredHeight())
                anim.setDuration(800)
                anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    public override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                        val layoutParams =
                            view.getLayoutParams() as ViewGroup.MarginLayoutParams
                        layoutParams.bottomMargin = -(anim.getAnimatedValue() as Int)
                        view.setLayoutParams(layoutParams)
                    }
                })
                animatorSet.play(banner_animation).with(anim)
            } else {
                animatorSet.play(banner_animation)
            }

            // Set the visibility to GONE at the end of the animator
            animatorSet.addListener(DismissListener(view))
            animatorSet.start()

            // Logging and the preference writes happen at once, not after the animation ends.
            Analytics.logAction(
                "subscription_reminder",
                "subscription_reminder_dismiss_action",
                view.buildPayload()
            )
            val repository = view.viewModel.getValue()
            repository.prefs.markDismissed()
            // Only with an EOL notice available is the separate idp_eol_banner_dismissed flag
            // written and committed; this is skipped when PrefsStore.prefs is null.
            if (repository.isEolAvailable()) {
                val prefs = PrefsStore.prefs
                if (prefs != null) {
                    val editor = prefs.edit()
                    PrefsStore.putBoolean(editor, "idp_eol_banner_dismissed", true)
                    editor.commit()
                }
            }
        }

        fun openEolUrl(view: NaggingBannerView) {
            // The target is the PRODUCT_URL_EOL string resource, opened with a generic view
            // intent.
            val eolUrlLink = eolUrl(view)
            ResourceHelper.launch(
                view.getContext(),
                Intent(Intent.ACTION_VIEW, Uri.parse(eolUrlLink)),
                null
            )
        }

        /**
         * Logs the subscribe action with the same payload as dismiss, then opens
         * SubscriptionActivity through an explicit intent.
         */
        fun onSubscribeClick(view: NaggingBannerView, context: Context) {
            Analytics.logAction(
                "subscription_reminder",
                "subscription_reminder_subscribe_action",
                view.buildPayload()
            )
            val intent = Intent(context, SubscriptionActivity::class.java)
            ResourceHelper.launch(context, intent, null)
        }
    }
}
