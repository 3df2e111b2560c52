/*
 * Logs an "alive" event through EventTracker when the observed lifecycle starts, throttled by a
 * timestamp kept in the key-value store so repeated starts within a day log nothing.
 */
package com.telteno.idp.main.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import o.AppMeasurement as EventTracker
import o.KeyValueStore

internal class HeartBeater (
    private val store : KeyValueStore,
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun pulse(){
        // A missing or non-numeric stored value becomes null, which forces an event.
        val lastTimeHeartbeaten = store.get("IDP_LAST_TIME_HEART_BEATEN", null)?.toLongOrNull()

        // at most one "alive" event per day (86 400 000 ms)
        if(lastTimeHeartbeaten == null || System.currentTimeMillis() >= (lastTimeHeartbeaten + 86_400_000L)){
            EventTracker.logEvent("alive", null, null, true)
            store.put("IDP_LAST_TIME_HEART_BEATEN","${System.currentTimeMillis()}")
        }
    }
}
