package com.telteno.idp.main.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import o.EventTracker
import o.KeyValueStore

internal class HeartBeater (
    private val store : KeyValueStore,
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun pulse(){
        val lastTimeHeartbeaten = store.getValue("IDP_LAST_TIME_HEART_BEATEN")?.toLongOrNull()

        // at most one "alive" event per day (86 400 000 ms)
        if(lastTimeHeartbeaten == null || System.currentTimeMillis() >= (lastTimeHeartbeaten + 86_400_000L)){
            EventTracker.trackEvent("alive", null, null, true)
            store.putValue("IDP_LAST_TIME_HEART_BEATEN","${System.currentTimeMillis()}")
        }
    }
}
