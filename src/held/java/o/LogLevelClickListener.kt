/*
 * Passes each click on to ClickHandlers.showLogLevel with the five values captured at
 * construction, ignoring the clicked view.
 */
package o

import android.view.View
import kotlin.jvm.internal.Ref

class LogLevelClickListener(
    private val flag: Ref.BooleanRef,
    private val host: ClickHandlers.Host,
    private val handlers: ClickHandlers,
    private val response: VoucherAdoptionResponse,
    private val text: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickHandlers.showLogLevel(flag, host, handlers, response, text)
    }
}
