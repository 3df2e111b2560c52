/*
 * Custom view for a retry banner. setListener wires the retry button: a click draws LoadingState
 * and creates an Event, which the callbacks pass on to the sync. The sync then calls onDone or
 * onState on that Event, which draws ContentState or ErrorState. Each state draws itself through
 * render on the banner's internal views and is then reported to the callbacks, all through show,
 * which uses the UI thread when an activity is known.
 */
package app

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import o.AccessResult
import o.Sync

/**
 * Banner over the breach list saying the ID-protection backend could not be reached; its retry
 * button asks the host for another sync and shows how that sync goes.
 */
class NetworkErrorBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Told of the banner's states and of the retries it asks for. */
    interface Callbacks {
        fun onStateChanged(state: UiState)
        fun onError(state: ErrorState)
        fun onEvent(event: Event)
    }

    /** A retry asked for by the banner; the sync reports its end back through it. */
    inner class Event : Sync.SyncCallback {
        override fun onDone() {
            show(ContentState(this@NetworkErrorBanner)) { callbacks?.onStateChanged(it) }
        }

        override fun onState(error: AccessResult.Error) {
            show(ErrorState(this@NetworkErrorBanner, error)) { callbacks?.onError(it) }
        }
    }

    internal val message: TextView
    internal val progress: ProgressBar
    internal val retry: View

    private var activity: Activity? = null
    private var callbacks: Callbacks? = null

    /**
     * The layout is inflated into this view itself, so the findViewById lookups search its
     * children; all three views must exist in that layout, or the non-null properties fail here.
     */
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_network_error_banner, this, true)
        message = findViewById(R.id.banner_message)
        progress = findViewById(R.id.banner_progress)
        retry = findViewById(R.id.banner_retry)
    }

    fun setListener(activity: Activity, callbacks: Callbacks) {
        this.activity = activity
        this.callbacks = callbacks
        // Each click makes a new Event, so each retry reports through its own callback object.
        retry.setOnClickListener {
            show(LoadingState(this)) { callbacks.onStateChanged(it) }
            callbacks.onEvent(Event())
        }
    }

    /** States are drawn on the UI thread, since a sync may end on another one. */
    private fun <S : UiState> show(state: S, report: (S) -> Unit) {
        val run = Runnable {
            state.render()
            report(state)
        }
        // Before setListener there is no activity, so the state is drawn on the calling thread.
        activity?.runOnUiThread(run) ?: run.run()
    }
}

/** A state of the network error banner that can be drawn on it again. */
abstract class UiState(protected val banner: NetworkErrorBanner) {
    abstract fun render()
}

/** The sync went through: the banner steps aside. */
class ContentState(banner: NetworkErrorBanner) : UiState(banner) {
    override fun render() {
        // Hides the whole banner; ErrorState makes it visible again.
        banner.visibility = View.GONE
    }
}

/** A retry is running: progress instead of the retry button. */
class LoadingState(banner: NetworkErrorBanner) : UiState(banner) {
    override fun render() {
        banner.progress.visibility = View.VISIBLE
        banner.retry.visibility = View.GONE
    }
}

/** The retry failed too: the message and the retry button again. */
class ErrorState(banner: NetworkErrorBanner, val error: AccessResult.Error) : UiState(banner) {
    override fun render() {
        banner.visibility = View.VISIBLE
        banner.progress.visibility = View.GONE
        banner.retry.visibility = View.VISIBLE
        banner.message.setText(R.string.breach_list_connection_error)
    }
}
