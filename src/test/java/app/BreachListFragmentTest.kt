package app

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.BreachDataType
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.PIILimit
import com.telteno.idp.domain.model.PIILimits
import com.telteno.key.R
import o.AccessResult
import o.BreachRepository
import o.BreachSync
import o.ItemRepository
import o.Result2
import o.SensitiveDataType
import o.SettingsRepository
import o.VerifyRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Host showing the breach list; screens it would switch to are only recorded. */
class BreachListHost : FragmentTestHost() {
    override fun firstFragment() = BreachListFragment()
}

@RunWith(RobolectricTestRunner::class)
class BreachListFragmentTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val email = EmailItem("ann@example.com").apply { ref = "e1"; confirmed = true }
    private val phone = EmailItem("bob@example.com").apply { ref = "e2" }

    /** The backend's answers, one per call; the last one repeats. */
    private val syncs = ArrayList<AccessResult<BreachSync>>()
    private var refresh: AccessResult<BreachSync> = AccessResult.Error()
    private var items = LimitedItems(
        emails = linkedMapOf("e1" to email, "e2" to phone),
        pii_limits = PIILimits(emails = PIILimit(limit = 2, used = 2))
    )

    private val breaches = object : BreachRepository {
        override val source = object : BreachRepository.Source {
            override suspend fun hasNewBreach(): Result2<Boolean> = Result2.Success(false)
        }
        override suspend fun sync() = if (syncs.size > 1) syncs.removeAt(0) else syncs[0]
        override suspend fun refresh(force: Boolean, notify: Boolean) = refresh
    }
    private val itemRepository = object : ItemRepository {
        override suspend fun read(cached: Boolean): AccessResult<LimitedItems?> = AccessResult.Success(items)
    }
    private val settings = object : SettingsRepository {
        override suspend fun check(): AccessResult<Boolean> = AccessResult.Success(false)
    }
    private lateinit var viewModel: VerifyRequest

    private fun breach(ref: String, site: String, severity: Int, fields: List<String>? = null, undisclosed: Boolean = false) =
        Breach(1, "src-$site", SensitiveDataType.EMAIL, ref, severity, site, BreachDataType.FULL, "2023-04-05",
            fields = fields, is_undisclosed = undisclosed)

    private fun found(vararg entries: BreachSync.Entry) =
        AccessResult.Success(BreachSync(entries.toList(), 2, 0, null))

    @Before
    fun setUp() {
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        viewModel = VerifyRequest(breaches, itemRepository, settings, app)
        startKoin { modules(module { viewModel { viewModel }; single { AppPreferences } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun shown(): Pair<BreachListHost, View> {
        val host = Robolectric.buildActivity(BreachListHost::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return host to host.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()
    }

    private fun row(view: View, position: Int): View {
        val adapter = (view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.breach_list)).adapter as BreachListAdapter
        val holder = adapter.onCreateViewHolder(FrameLayout(view.context), 0)
        adapter.onBindViewHolder(holder, position)
        return holder.itemView
    }

    @Test
    fun breachesOfTheMonitoredItemsAreListed() {
        refresh = found(
            BreachSync.Entry(email, null, breach("e1", "shop.example", 250, listOf("cc_bin", "passport_number"))),
            BreachSync.Entry(phone, listOf(email), breach("e2", "forum.example", 50, listOf("bank_number"), undisclosed = true))
        )
        val (host, view) = shown()

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.breach_list).visibility)
        assertEquals("2", view.findViewById<TextView>(R.id.count_text).text.toString())
        assertEquals("Monitored items (2)",
            view.findViewById<View>(R.id.first_button).findViewById<TextView>(R.id.btn_title).text.toString())
        assertEquals("ID Protection", host.supportActionBar!!.title.toString())

        val first = row(view, 0)
        assertEquals("shop.example", first.findViewById<TextView>(R.id.item_site).text.toString())
        assertEquals("High severity", first.findViewById<TextView>(R.id.item_severity).text.toString())
        assertEquals("Contains Credit card, Passport", first.findViewById<TextView>(R.id.highlighted_text).text.toString())

        val second = row(view, 1)
        assertEquals("Undisclosed source", second.findViewById<TextView>(R.id.item_site).text.toString())
        assertEquals("Low severity", second.findViewById<TextView>(R.id.item_severity).text.toString())
        assertEquals("Contains Bank account number", second.findViewById<TextView>(R.id.single_highlight_text).text.toString())
        // The unconfirmed-email mark shows only for the unconfirmed item.
        assertEquals(View.GONE, first.findViewById<View>(R.id.img_unconfirmed).visibility)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.img_unconfirmed).visibility)
    }

    @Test
    fun unreachableBackendShowsBannerAndRetryListsBreaches() {
        syncs += AccessResult.Error.Kind1
        syncs += found(BreachSync.Entry(email, null, breach("e1", "shop.example", 150)))
        val (_, view) = shown()
        val banner = view.findViewById<View>(R.id.network_error_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.error_layout).visibility)

        banner.findViewById<View>(R.id.banner_retry).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, banner.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.breach_list).visibility)
        assertEquals("1", view.findViewById<TextView>(R.id.count_text).text.toString())
    }

    @Test
    fun licenceWithoutFeatureResetsInitStatusAndLeaves() {
        syncs += AccessResult.Error.Kind2.Kind2B
        val (host, _) = shown()
        assertEquals("LICENSE_NO_FEATURE", AppPreferences.getString("IDP_USER_INIT_STATUS"))
        assertEquals(1, host.loaded.size)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h160dp")
    fun helpMenuOpensTheIdpHelpTopicsAndATopicByExtraIsScrolledTo() {
        syncs += found()
        val (host, _) = shown()
        shadowOf(host).clickMenuItem(R.id.help)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(o.IdpHelpActivity::class.java.name, intent.component!!.className)
        val help = Robolectric.buildActivity(o.IdpHelpActivity::class.java, intent).setup().get()
        assertEquals(help.getString(R.string.idp_help_breach_head),
            help.findViewById<View>(R.id.idp_help_topic_breach).findViewById<TextView>(R.id.head).text.toString())

        val byExtra = Robolectric.buildActivity(o.IdpHelpActivity::class.java,
            android.content.Intent().putExtra("topic", R.id.idp_help_topic_breach)).setup().get()
        val topic = byExtra.findViewById<o.CompHelpTopicView>(R.id.idp_help_topic_breach)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        assertTrue(topic.top > 0)
        assertEquals(topic.top, byExtra.findViewById<android.widget.ScrollView>(R.id.scroll_view).scrollY)
    }

    @Test
    fun unreachableBackendWithNoItemsAndNoAllowanceAsksForUpgrade() {
        items = LimitedItems(pii_limits = PIILimits(emails = PIILimit(limit = 1, used = 1)))
        syncs += AccessResult.Error.Kind1
        val (_, view) = shown()
        assertEquals(VerifyRequest.BreachesState.Summary.Detailed.Limited, viewModel.breachesState.value)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.content_layout).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.breach_list).visibility)
    }

    @Test
    fun addedItemReportsWhetherItBroughtNewBreaches() {
        syncs += found(BreachSync.Entry(email, null, breach("e1", "shop.example", 150)))
        val answers = ArrayList<VerifyRequest.BreachCheckResult>()
        viewModel.handleAddedItem("e1") { answers += it }
        viewModel.handleAddedItem("e9") { answers += it }
        viewModel.handleAddedItem("") { answers += it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(VerifyRequest.BreachCheckResult.NewBreachesFound, VerifyRequest.BreachCheckResult.NoActionNeeded), answers)
    }

    @Test
    fun leakedFieldsAreHighlightedOnceInFixedOrder() {
        val labels = o.breachPurchaseData(breach("e1", "s", 1, listOf("bank_number", "cc_code", "cc_bin", "drivers_license", "national_id", "passport_number")))
            .map { app.getString(it.labelRes) }
        assertEquals(listOf("Credit card", "Passport", "Social security number", "Driving licence number", "Bank account number"), labels)
        assertTrue(o.breachPurchaseData(breach("e1", "s", 1)).isEmpty())
    }
}
