package app

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import o.ContactRepository
import o.ProductIdFactory
import org.robolectric.shadows.ShadowDialog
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
    private val sent = mutableListOf<String>()
    private val resends = mutableListOf<AccessResult<LimitedItems?>>()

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
        val contacts = object : ContactRepository {
            override val api = object : ContactRepository.Api {
                override suspend fun resendConfirmation(ref: String): AccessResult<LimitedItems?> {
                    sent.add(ref)
                    return resends.removeFirstOrNull() ?: AccessResult.Success(LimitedItems())
                }
            }
        }
        startKoin { modules(module {
            viewModel { model }; single { AppPreferences }; single<ContactRepository> { contacts }
            viewModel { params -> ProductIdFactory(this, params) }
        }) }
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

    private fun screen(activity: BreachDetailActivity): View {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()
    }

    private fun texts(list: RecyclerView): List<String> {
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        return (0 until list.childCount).flatMap { i ->
            val row = list.getChildAt(i) as ViewGroup
            listOf(R.id.titleText, R.id.smallHeader, R.id.bigText).mapNotNull { row.findViewById<TextView>(it)?.text?.toString() }
        }
    }

    @Test
    fun tappedBreachOpensItsDetailsAndAdvice() {
        val full = breach(BreachDataType.FULL, listOf("email", "password")).copy(site_address = "shop.example",
            pii = listOf(mapOf("email" to "ann@example.com", "password" to "hunter2", "meta" to mapOf("password_type" to "plaintext"))))
        answer = AccessResult.Success(BreachSync(listOf(BreachSync.Entry(ann, listOf(bob), full)), 1, 0, null))
        val host = listHost()
        val list = host.supportFragmentManager.findFragmentById(R.id.fragment) as BreachListFragment
        list.onItemClick(list.requireView(), 0)

        val started = shadowOf(host).nextStartedActivity
        assertEquals(BreachDetailActivity::class.java.name, started.component!!.className)
        val view = screen(detail(started))
        assertEquals("shop.example", view.findViewById<TextView>(R.id.breach_title).text.toString())
        assertEquals("High severity", view.findViewById<TextView>(R.id.breach_severity).text.toString())
        assertEquals(listOf("Email address", "ann@example.com", "Password", "••••••••"), texts(view.findViewById(R.id.breach_data_list)))
        // The password is hidden until revealed. A plaintext password of the only account: change it here and wherever it was reused.
        assertEquals(listOf("Change your password on this site now", "Change the password wherever you reused it", "Be cautious with unexpected messages"),
            texts(view.findViewById(R.id.breach_info_list)))
    }

    @Test
    fun failedResendShowsTheErrorDialogAndRetrySendsAgain() {
        resends.add(AccessResult.Error.Kind1)
        val view = screen(detail(Intent().putExtra("item", ann).putExtra("involved_items", arrayListOf(ann)).putExtra("breach", breach(BreachDataType.CENSORED, null))))
        // ann has not confirmed her address yet.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.breach_unconfirmed_notice).visibility)
        view.findViewById<View>(R.id.breach_resend_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("e1"), sent)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("e1", "e1"), sent)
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
