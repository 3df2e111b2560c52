/*
 * Shows ServiceProviderListFragment in OperatorListHost and checks its ListView against
 * ServiceProviderRegistry.instance, which is cleared before and after the test so the instance
 * read afterwards is the one set while the screen opened. The shown provider names must equal the
 * registry's keys, three in all, and the action bar must show the key_provider title. Row 0 must
 * carry an icon, and clicking it must load ProviderDetailsFragment.
 */
package o

import android.os.Looper
import android.widget.ListView
import app.BaseFragment
import app.FragmentTestHost
import com.telteno.key.R
import com.telteno.key.common.internal.pojo.ServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Host showing the operator list; it records the screens the list opens. */
class OperatorListHost : FragmentTestHost() {
    override fun firstFragment() = ServiceProviderListFragment.newInstance()
}

@RunWith(RobolectricTestRunner::class)
class ServiceProviderListFragmentTest {

    @After
    fun tearDown() {
        ServiceProviderRegistry.instance = null
    }

    @Test
    fun listShowsTheRegistryOperatorsAndARowOpensTheOperatorStep() {
        ServiceProviderRegistry.instance = null
        val host = Robolectric.buildActivity(OperatorListHost::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = host.findViewById<ListView>(R.id.provider_list)
        val shown = (0 until list.adapter.count).map { (list.adapter.getItem(it) as ServiceProvider).providerName }
        assertEquals(ServiceProviderRegistry.instance!!.providers.keys.toSet(), shown.toSet())
        assertEquals(3, shown.size)
        assertEquals(host.getString(R.string.key_provider), host.supportActionBar!!.title)

        // Each row shows its operator's icon.
        val row = list.adapter.getView(0, null, list)
        assertTrue(row.findViewById<android.widget.ImageView>(R.id.provider_icon).drawable != null)

        // performItemClick with position 0 and id 0 runs the list's click listener; loaded then
        // holds exactly one fragment.
        list.performItemClick(row, 0, 0)
        assertTrue(host.loaded.single() is ProviderDetailsFragment)
    }
}
