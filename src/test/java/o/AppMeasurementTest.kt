/*
 * Starts AppMeasurement with an EventCollectorStandIn as its upload endpoint, an API key header
 * and a ClientConfig, then logs one view. It checks the uploaded event's type, view id, tenant,
 * format, app version, OS kind and send timestamp. setUp patches the package's versionName first,
 * because events carry it.
 */
package o

import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import stubs.EventCollectorStandIn

@RunWith(RobolectricTestRunner::class)
// instrumentedPackages only gives this class a sandbox of its own: the pipeline is process-wide, and
// the app's start-up tests leave uploads to an absent collector waiting out their back-off.
@Config(instrumentedPackages = ["analytics.sandbox"])
class AppMeasurementTest {
    private lateinit var server: EventCollectorStandIn

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric leaves versionName unset; events need it in their application object.
        Shadows.shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "7.0"
        // The collector is built from the app's configured upload URL, and setEndpoint then points
        // uploads at its url().
        server = EventCollectorStandIn(app.getString(R.string.analytics_upload_url))
        AppMeasurement.initialize(app)
        // The header map goes with uploads; the test reads it back from the request that carried
        // the view.
        AppMeasurement.setEndpoint(server.url(), hashMapOf("X-Api-Key" to "test-key"), null)
        AppMeasurement.setConfig(ClientConfig("idp", "6661000", "en"))
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun loggedViewIsUploadedWithClientAndDeviceMetadata() {
        // Enabled before logView so the view is collected.
        AppMeasurement.setCollectionEnabled(true)
        AppMeasurement.logView("Main view", JSONObject().put("tab", "vault"))

        // Views logged by earlier tests in this process may be uploaded first.
        val event = checkNotNull(server.await("Main view", 10)) { "Main view not uploaded" }
        // Searches all received requests for the one holding the view, since uploads from earlier
        // tests may precede it.
        assertEquals("test-key", server.received.first { it.find("Main view") != null }.header("X-Api-Key"))
        assertEquals("user_interaction", event.getString("type"))
        assertEquals("Main view", event.getJSONObject("user_interaction").getString("view_id"))
        assertEquals("6661000", event.getString("tenant_id"))
        assertEquals("base-v2-client", event.getString("format"))
        assertEquals("7.0", event.getJSONObject("application").getString("version"))
        assertEquals("android", event.getJSONObject("device").getJSONObject("operating_system").getString("kind"))
        assertNotNull(event.getJSONObject("time").get("send_timestamp"))
    }
}
