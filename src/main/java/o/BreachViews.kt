package o

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

/** Views of the breach additional-information screen (JoinGetResponse). */
class BreachViews(
    val root: ScrollView,
    val breachSiteContainer: View,
    val breachedSiteName: TextView,
    val contentPanel: View,
    val severityInfoContainer: View,
    val severityInfoHeader: TextView,
    val severityInfoIcon: ImageView,
    val severityInformation: TextView,
    val siteInfoContainer: View,
    val siteInfoHeader: TextView,
    val siteInfoIcon: ImageView,
    val siteInformation: TextView)
