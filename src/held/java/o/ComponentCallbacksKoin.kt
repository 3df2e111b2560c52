/*
 * Resolves the Koin container for a ComponentCallbacks object. A scope provider or plain provider
 * supplies it directly; otherwise it comes from the object's own KoinApplication or from the
 * global one, with an IllegalStateException if none was started.
 */
@file:JvmName("ComponentCallbacksKoin")

package o

import android.content.ComponentCallbacks

fun getKoin(callbacks: ComponentCallbacks): KoinContainer {
    val shadow: KoinContainer

    if (callbacks is KoinScopeProvider) {
        shadow = callbacks.getKoin()
    } else if (callbacks is KoinProvider) {
        shadow = callbacks.getKoin()
    } else {
        val application: KoinApplicationHandle

        if (callbacks is KoinApplicationProvider) {
            application = callbacks.getKoinApplication()
        } else {
            application = GlobalKoin.koinApplication
                ?: throw IllegalStateException("KoinApplication has not been started")
        }

        shadow = application.holder.koin
    }

    return shadow
}
