package o

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** Banner telling that the ID-protection server could not be reached, with a Retry button; offline, it asks the user to switch the network on. */
class NetworkErrorBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    enum class ReconnectEvent { RETRY, RECONNECTED }

    /** Hears what the banner hands over: dialogs and a pending reconnect to resume with the screen, and retries. */
    interface ReconnectListener {
        fun onRequest(request: DialogHandler)
        fun onService(service: ReconnectAction)
        fun onStatus(value: ReconnectEvent)
    }

    private var activity: Activity? = null
    private var listener: ReconnectListener? = null

    val retryButton: Button = Button(context).apply { setText(R.string.idp_try_again) }

    init {
        orientation = VERTICAL
        addView(TextView(context).apply { setText(R.string.network_error) })
        addView(retryButton)
        retryButton.setOnClickListener { retry() }
    }

    fun setReconnectListener(activity: Activity, listener: ReconnectListener) {
        this.activity = activity
        this.listener = listener
    }

    /** Online, the banner steps aside and the listener is told to retry (an answer still failing shows it again); offline, a dialog asks the user to switch the network on. */
    fun retry() {
        val listener = listener ?: return
        if (isConnected(context)) {
            visibility = GONE
            listener.onStatus(ReconnectEvent.RETRY)
            return
        }
        val request = RequestDialogHandler(activity!!, this)
        request.show()
        listener.onRequest(request)
    }

    /** The user left for the network settings: the reconnect runs when the screen resumes. */
    fun awaitReconnect() {
        listener?.onService(ReconnectAction(this))
    }

    fun reconnected() {
        visibility = GONE
        listener?.onStatus(ReconnectEvent.RECONNECTED)
    }

    /** Back from the settings still offline: a dialog says so. */
    fun stillOffline() {
        val response = ResponseDialogHandler(activity!!)
        response.show()
        listener?.onRequest(response)
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun isConnected(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetworkInfo?.isConnected == true
        }
    }
}
