/*
 * Robolectric tests of the analytics pipeline. EventDispatcher keeps pending events and queued
 * batches in a KeyValueStore. UploadTask posts a batch to a server and reports each outcome back
 * through the dispatcher. PipelineCore filters events by consent on its executor. Each dispatcher
 * test adds events to pendingEvents, calls save(true) and then reads batches with nextBatch,
 * inspecting the in-memory store where needed.
 */
package o

import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL
import stubs.EventCollectorStandIn

@RunWith(RobolectricTestRunner::class)
class EventPipelineTest {
    /**
     * In-memory KeyValueStore whose values map stays readable, so tests can see what the
     * dispatcher persisted, such as pendingRequests.
     */
    private val store = object : KeyValueStore {
        val values = HashMap<String, String>()
        override fun put(key: String, value: String) { values[key] = value }
        // Missing keys fall back to defaultValue, as for a store that was never written.
        override fun get(key: String, defaultValue: String) = values[key] ?: defaultValue
    }

    /**
     * Each call builds a new dispatcher, but all of them share the one store field.
     */
    private fun dispatcher() = EventDispatcher(
        store, "1.0", NetworkChangeReceiver(RuntimeEnvironment.getApplication()))

    /** An event holding every key PipelineEvent.isValid asks for, padded to about [size] bytes. */
    private fun event(size: Int, consent: Boolean = true): PipelineEvent {
        // The metadata holds the source, format, application and device blocks; the consent block
        // is added below only when asked for.
        val meta = JSONObject(
            """{"source":"idp","format":"base-v2-client","tenant_id":"1",
               "application":{"name":"Key","version":"7.0","package_name":"p"},
               "device":{"device_id":"d","manufacturer":"m","model":"x","language":"en",
                         "display_resolution":"1x1","operating_system":{"kind":"android","version":"15"}}}""")
        // Without product_improvement consent the event is held back, as
        // eventWithoutConsentStaysPending checks.
        if (consent) meta.put("consent", JSONObject().put("product_improvement", true))
        // The pad string adds size characters to the payload, so event(6000) serialises to a
        // little over 6000 bytes.
        return PipelineEvent(JSONObject().put("type", "launch").put("pad", "x".repeat(size)), meta)
    }

    @Test
    fun eventsAreBatchedBelowTheSizeLimitAndQueuedBatchesPersist() {
        val dispatcher = dispatcher()
        repeat(3) { dispatcher.pendingEvents.add(event(6000)) }
        dispatcher.save(true)

        // Two 6 kB events fit the 15360-byte batch; the third starts the next batch.
        val first = dispatcher.nextBatch()
        assertEquals(2, first.events.size)
        // Building a batch leaves it persisted under pendingRequests in the store.
        assertTrue(store.values["pendingRequests"]!!.isNotEmpty())
        // nextBatch keeps handing out the same batch until it is discarded, as the retry test
        // shows, so this is what exposes the third event.
        dispatcher.discard(first)
        assertEquals(1, dispatcher.nextBatch().events.size)
    }

    @Test
    fun eventWithoutConsentStaysPending() {
        val dispatcher = dispatcher()
        dispatcher.pendingEvents.add(event(10, consent = false))
        dispatcher.save(true)

        // nextBatch gives null when no event has consent, yet the event stays in pendingEvents
        // rather than being dropped.
        assertNull(dispatcher.nextBatch())
        assertEquals(1, dispatcher.pendingEvents.size)
    }

    @Test
    fun serverErrorKeepsBatchForRetryButClientErrorDropsIt() {
        EventCollectorStandIn(RuntimeEnvironment.getApplication().getString(R.string.analytics_upload_url)).use { server ->
            server.setStatus(503)
            val dispatcher = dispatcher()
            dispatcher.pendingEvents.add(event(10))
            dispatcher.save(true)
            val results = ArrayList<UploadTask.Dispatcher.Result>()
            // Delegates everything to the real dispatcher except onResult, which is recorded so
            // the outcome order can be compared.
            val recorder = object : UploadTask.Dispatcher by dispatcher {
                override fun onResult(result: UploadTask.Dispatcher.Result) { results.add(result) }
            }
            val task = UploadTask(recorder, URL(server.url()), "1.0", null, null)

            task.call()
            // After the 503 the one-event batch is still queued, so the second call resends it.
            assertEquals(1, dispatcher.nextBatch().events.size)
            server.setStatus(400)
            task.call()
            // The 400 removes the batch, and it is reported as SUCCESS, so a client error is never
            // retried.
            assertNull(dispatcher.nextBatch())
            assertEquals(listOf(UploadTask.Dispatcher.Result.ERROR, UploadTask.Dispatcher.Result.SUCCESS), results)
            // Both calls reached the server, so the retry really resent the batch.
            assertEquals(2, server.received.size)
        }
    }

    @Test
    fun disabledCollectionDropsEventsButKeepsForcedOnes() {
        val core = PipelineCore()
        core.context = RuntimeEnvironment.getApplication()
        core.store = store
        // State must be loaded before consent changes, and get() waits for the load so that order
        // holds.
        core.executor.submit(LoadStateTask(core, store, core.context)).get()
        ConsentUpdateTask(core, false, false).call()

        // The last argument marks an event as forced: the interaction is unforced and the launch
        // is forced.
        core.enqueue(PipelineHelper.createEvent("user_interaction", null, false))
        core.enqueue(PipelineHelper.createEvent("launch", null, true))
        // Waiting on an empty task submitted after the two enqueues lets their queued executor
        // work finish before pendingEvents is read.
        core.executor.submit { }.get()

        val pending = core.dispatcher.pendingEvents.map { it.json.getString("type") }
        assertEquals(listOf("launch"), pending)
    }
}
