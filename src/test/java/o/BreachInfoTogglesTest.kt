package o

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import app.AppPreferences
import app.BreachDetailActivity
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.BreachDataType
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.Item
import com.telteno.key.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import stubs.AndroidKeyStoreStandIn

/** The breached item's info screen (JoinGetResponse): its two headers open and close their sections. */
@RunWith(RobolectricTestRunner::class)
class BreachInfoTogglesTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun infoHeadersShowAndHideTheirSections() {
        AndroidKeyStoreStandIn.install()
        AppPreferences.preferences = app.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
        AppContextHolder.setContext(app)
        startKoin { androidContext(app); modules(getConfigs()) }
        val item = EmailItem("ann@example.com").apply { ref = "e1" }
        val breach = Breach(1, "src", SensitiveDataType.EMAIL, "e1", 250, "paste.example", BreachDataType.FULL, "2023-04-05",
            is_public_paste = true)
        val intent = Intent(app, BreachDetailActivity::class.java).putExtra("item", item).putExtra("breach", breach)
            .putExtra("involved_items", arrayListOf<Item>(item))
        val activity = Robolectric.buildActivity(BreachDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        activity.supportFragmentManager.findFragmentById(R.id.fragment)!!.onOptionsItemSelected(RoboMenuItem(R.id.info))
        shadowOf(Looper.getMainLooper()).idle()
        val info = activity.supportFragmentManager.findFragmentById(R.id.fragment) as JoinGetResponse
        val view = info.requireView()
        val site = view.findViewById<View>(R.id.siteInformation)
        val severity = view.findViewById<View>(R.id.severityInformation)

        view.findViewById<View>(R.id.site_info_container).performClick()
        assertEquals(View.VISIBLE, site.visibility)
        assertEquals(View.GONE, severity.visibility)
        view.findViewById<View>(R.id.severity_info_container).performClick()
        assertEquals(View.VISIBLE, severity.visibility)
        view.findViewById<View>(R.id.site_info_container).performClick()
        assertEquals(View.GONE, site.visibility)
        view.findViewById<View>(R.id.severity_info_container).performClick()
        assertEquals(View.GONE, severity.visibility)
    }
}
