package o

import androidx.lifecycle.Observer

/** Told of each purchase acknowledgement the billing manager posts (IabManager.acknowledgedFlag). */
interface ListenerWrapper : Observer<Boolean> {
    fun handleLoginResult(success: Boolean)

    override fun onChanged(value: Boolean) = handleLoginResult(value)
}
