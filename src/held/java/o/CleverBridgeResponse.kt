/*
 * Abstract GetRequest that passes its activity and the dialog_network_error string resource
 * upward.
 */
package o

import android.app.Activity

abstract class CleverBridgeResponse(activity: Activity) : GetRequest(activity, R.string.dialog_network_error)
