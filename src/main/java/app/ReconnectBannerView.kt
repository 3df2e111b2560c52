/*
 * Shows a clickable banner whose text comes from a styled attribute and turns each click into a
 * reconnect attempt. A click shows a loading dialog through the host and attaches a result
 * listener. When a result arrives, the listener dismisses that dialog and maps the result to a
 * server retry dialog, a connection retry dialog, or none. Retrying from either dialog clicks the
 * banner again, which restarts the same flow. The host is responsible for presenting progress and
 * dialogs and for delivering results to the attached handler.
 */
package app

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import o.ConnectionErrorDialog as ConnectionRetryDialog
import o.LoadingDialog
import o.Result2
import o.RetryDialog
import o.ServiceErrorDialog as ServerRetryDialog

class ReconnectBannerView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
  init {
    LinearLayout.inflate(context, R.layout.reconnect_banner_layout, this)
    val bannerText: TextView = findViewById(R.id.banner_text)
    val typedArray = context.obtainStyledAttributes(attrs,
        R.styleable.ReconnectBannerView)

    bannerText.text = typedArray.getString(R.styleable.ReconnectBannerView_bannerText)
    // The array is recycled only after the banner text has been read from it.
    typedArray.recycle()
  }

  fun setReconnectListener(activity: BaseActivity, host: ReconnectHost) {
    setOnClickListener { connect(activity, this, host) }
  }

  class ResultListener internal constructor(
      private val progress: LoadingDialog?,
      private val view: ReconnectBannerView,
      private val host: ReconnectHost,
      private val activity: BaseActivity
  ) : ResultHandler {

    override fun onResult(result: Result2<*>) {
      progress?.dismiss()

      val request: RetryDialog? = when (dialogTypeFor(result)) {
        DialogType.SeverErrorDialog -> object : ServerRetryDialog(activity) {
          override fun onRetry() {
            view.callOnClick()
          }
        }
        DialogType.ConnectionErrorDialog -> object : ConnectionRetryDialog(activity) {
          override fun onRetry() {
            view.callOnClick()
          }
        }
        DialogType.NoDialog -> null
      }

      request?.let { host.present(it) }
    }

    /**
     * A reset only dismisses the progress dialog, and no retry dialog is offered.
     */
    override fun onReset() {
      progress?.dismiss()
    }
  }

  enum class DialogType {
    SeverErrorDialog,
    ConnectionErrorDialog,
    NoDialog
  }

  companion object {
    @JvmStatic
    fun connect(activity: BaseActivity, view: ReconnectBannerView, host: ReconnectHost) {
      val progress = LoadingDialog(activity,
          view.context.getString(R.string.connecting))
      host.showProgress(progress)

      host.attach(ResultListener(progress, view, host, activity))
    }

    @JvmStatic
    fun dialogTypeFor(result: Result2<*>): DialogType {
      // Server errors and backend rejections both map to the server dialog, network failures map
      // to the connection dialog, and any other result maps to no dialog.
      return when (result) {
        is Result2.Failure.ServerError,
        is Result2.Failure.Backend.Rejected -> DialogType.SeverErrorDialog
        is Result2.Failure.Network -> DialogType.ConnectionErrorDialog
        else -> DialogType.NoDialog
      }
    }
  }

  interface ReconnectHost {
    fun showProgress(progress: LoadingDialog)
    fun attach(handler: ResultHandler)
    fun present(dialog: RetryDialog)
  }

  interface ResultHandler {
    fun onResult(result: Result2<*>)
    fun onReset()
  }
}
