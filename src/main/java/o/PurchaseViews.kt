package o

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of the purchase screen (layout idp_purchase_view), looked up once by PurchaseFragment. */
class PurchaseViews(
    val root: ViewGroup,
    val bottomContainer: ViewGroup,
    val divider: View,
    val header: TextView,
    val emailAddress: TextView,
    val breachImg: ImageView,
    val privacyPolicy: TextView,
    val productList: RecyclerView,
    val subscribe: Button,
    val syncAndAccess: TextView,
    val syncAndAccessImg: ImageView,
    val topContainer: ViewGroup,
    val topContainer2: ViewGroup,
    val userTerms: TextView
)
