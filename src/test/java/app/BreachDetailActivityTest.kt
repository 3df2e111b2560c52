package app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.BreachDataType
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.LimitedItems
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

@RunWith(RobolectricTestRunner::class)
class BreachDetailActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val ann = EmailItem("ann@example.com").apply { ref = "e1" }
    private val bob = EmailItem("bob@example.com").apply { ref = "e2"; confirmed = true }
    private var answer: AccessResult<BreachSync> = AccessResult.Error()

    private fun breach(type: BreachDataType, fields: List<String>?) =
        Breach(1, "src", SensitiveDataType.EMAIL, "e1", 250, "shop.example", type, "2023-04-05",
            fields = fields, description = "Shop <b>lost</b> its users")

    @Before
    fun setUp() {
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppPreferences.preferences!!.edit().clear().commit()
        val breaches = object : BreachRepository {
            override val source = object : BreachRepository.Source {
                override suspend fun hasNewBreach(): Result2<Boolean> = Result2.Success(false)
            }
            override suspend fun sync() = answer
            override suspend fun refresh(force: Boolean, notify: Boolean): AccessResult<BreachSync> = AccessResult.Error()
        }
        val items = object : ItemRepository {
            override suspend fun read(cached: Boolean): AccessResult<LimitedItems?> = AccessResult.Success(LimitedItems())
        }
        val settings = object : SettingsRepository {
            override suspend fun check(): AccessResult<Boolean> = AccessResult.Success(false)
        }
        val model = VerifyRequest(breaches, items, settings, app)
        startKoin { modules(module { viewModel { model }; single { AppPreferences } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun listHost(): BreachListHost {
        val host = Robolectric.buildActivity(BreachListHost::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    private fun detail(intent: Intent): BreachDetailActivity =
        Robolectric.buildActivity(BreachDetailActivity::class.java, intent.setClass(app, BreachDetailActivity::class.java)).setup().get()

    private fun shown(activity: BreachDetailActivity, id: Int) = activity.findViewById<TextView>(id)

    @Test
    fun tappedBreachOpensItsDetails() {
        answer = AccessResult.Success(BreachSync(listOf(BreachSync.Entry(ann, listOf(bob), breach(BreachDataType.FULL, listOf("cc_bin", "passport_number")))), 1, 0, null))
        val host = listHost()
        val list = host.supportFragmentManager.findFragmentById(R.id.fragment) as BreachListFragment
        list.onItemClick(list.requireView(), 0)

        val started = shadowOf(host).nextStartedActivity
        assertEquals(BreachDetailActivity::class.java.name, started.component!!.className)
        val screen = detail(started)
        assertEquals("shop.example", screen.title.toString())
        assertEquals("High severity", shown(screen, R.id.breach_detail_severity).text.toString())
        assertEquals("ann@example.com", shown(screen, R.id.breach_detail_item).text.toString())
        assertEquals("Credit card\nPassport", shown(screen, R.id.breach_detail_data).text.toString())
        assertEquals("Shop lost its users", shown(screen, R.id.breach_detail_description).text.toString())
        assertEquals("bob@example.com", shown(screen, R.id.breach_detail_involved).text.toString())
        // ann has not confirmed her address yet.
        assertEquals(View.VISIBLE, shown(screen, R.id.breach_detail_unconfirmed).visibility)
    }

    @Test
    fun censoredBreachHidesItsSiteAndShowsNoEmptySections() {
        val screen = detail(Intent().putExtra("item", bob).putExtra("breach", breach(BreachDataType.CENSORED, null)))
        assertEquals("Unconfirmed breach source", shown(screen, R.id.breach_detail_site).text.toString())
        assertEquals(View.GONE, shown(screen, R.id.breach_detail_data_header).visibility)
        assertEquals(View.GONE, shown(screen, R.id.breach_detail_involved).visibility)
        assertEquals(View.GONE, shown(screen, R.id.breach_detail_unconfirmed).visibility)
    }

    @Test
    fun licenceAnswersLeadToTheirScreens() {
        answer = AccessResult.Error.Kind2.Kind2B
        assertEquals("o.LicenseNoFeatureFragment", listHost().loaded.single().javaClass.name)
        answer = AccessResult.Error.Kind2.Kind2C
        // The shared view model first replays its last state, so the newest screen is the last one.
        assertEquals("app.LoginRequiredFragment", listHost().loaded.last().javaClass.name)
    }
}
