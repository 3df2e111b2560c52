package o

import android.widget.ImageView
import android.widget.TextView
import android.widget.LinearLayout as RootLayout

/** Views of fragment_license_no_feature that LicenseNoFeatureFragment binds. */
class LicenseNoFeatureBinding(
    val root: RootLayout,
    val firstDesc: TextView,
    val header: TextView,
    val image: ImageView,
    val statusView: NetworkErrorBanner,
    val text: TextView
)
