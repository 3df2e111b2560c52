package app

import android.view.View
import android.widget.Button

/** View binding of subscription_expired_view: its root and the subscription-status button. */
class AttributionResponse private constructor(val root: View, val button: Button) {

    companion object {
        @JvmStatic
        fun bind(view: View) = AttributionResponse(view, view.findViewById(R.id.button))
    }
}
