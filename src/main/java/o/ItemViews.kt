package o

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/** Views of the breached item screen (R.layout.fragment_breached_item) that BreachedItemFragment binds. */
class ItemViews(
    val root: View,
    val appbar: AppBarLayout,
    val titleText: TextView,
    val dateText: TextView,
    val severityText: TextView,
    val severityBadge: View,
    val unconfirmedNotice: View,
    val resendButton: View,
    val detailsHeader: View,
    val dataArrow: ImageView,
    val dataList: RecyclerView,
    val toggleButton: View,
    val actionsContainer: android.view.ViewGroup,
    val actionsList: RecyclerView,
    val infoSection: View,
    val infoArrow: ImageView,
    val infoList: RecyclerView) {
    companion object {
        fun bind(view: View) = ItemViews(
            view,
            view.findViewById(R.id.breach_appbar),
            view.findViewById(R.id.breach_title),
            view.findViewById(R.id.breach_date),
            view.findViewById(R.id.breach_severity),
            view.findViewById(R.id.breach_severity_badge),
            view.findViewById(R.id.breach_unconfirmed_notice),
            view.findViewById(R.id.breach_resend_button),
            view.findViewById(R.id.breach_details_header),
            view.findViewById(R.id.breach_data_arrow),
            view.findViewById(R.id.breach_data_list),
            view.findViewById(R.id.breach_toggle_button),
            view.findViewById(R.id.breach_actions_container),
            view.findViewById(R.id.breach_actions_list),
            view.findViewById(R.id.breach_info_section),
            view.findViewById(R.id.breach_info_arrow),
            view.findViewById(R.id.breach_info_list))
    }
}
