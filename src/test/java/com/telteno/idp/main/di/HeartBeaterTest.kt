/*
 * Checks HeartBeater's once-a-day rule. pulse writes a fresh millisecond stamp under
 * IDP_LAST_TIME_HEART_BEATEN, leaves a stamp from a minute ago alone, and replaces one that is a
 * day old.
 */
package com.telteno.idp.main.di

import org.robolectric.RuntimeEnvironment
import o.AppMeasurement
import o.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The daily "alive" heartbeat sent when the app comes to the foreground. */
@RunWith(RobolectricTestRunner::class)
class HeartBeaterTest {
    private val values = HashMap<String, String>()
    /**
     * A map-backed KeyValueStore, so the test can read and plant the stamp directly; get falls
     * back to the default for a missing key.
     */
    private val store = object : KeyValueStore {
        override fun put(key: String, value: String) { values[key] = value }
        override fun get(key: String, defaultValue: String?): String? = values[key] ?: defaultValue
    }

    @Before
    fun setUp() = AppMeasurement.initialize(RuntimeEnvironment.getApplication())

    @Test
    fun beatsAtMostOncePerDay() {
        HeartBeater(store).pulse()
        val first = values["IDP_LAST_TIME_HEART_BEATEN"]
        assertNotNull(first)

        // 60,000 ms is one minute back, well inside the day, so pulse must keep this stamp.
        val recent = "${System.currentTimeMillis() - 60_000L}"
        values["IDP_LAST_TIME_HEART_BEATEN"] = recent
        HeartBeater(store).pulse()
        assertEquals(recent, values["IDP_LAST_TIME_HEART_BEATEN"])

        // 86,400,000 ms is 24 hours; a few more milliseconds pass before pulse runs, so the stamp
        // is over a day old and gets replaced.
        val dayOld = "${System.currentTimeMillis() - 86_400_000L}"
        values["IDP_LAST_TIME_HEART_BEATEN"] = dayOld
        HeartBeater(store).pulse()
        assertNotEquals(dayOld, values["IDP_LAST_TIME_HEART_BEATEN"])
    }
}
