/*
 * Holds one inflated breach-list layout and its child views, each found once by findViewById in a
 * property initialiser when the object is built. The private constructor leaves the companion
 * inflate as the only way in, so the views always come from fragment_breach_list. The two banners
 * are nullable, so a layout without them yields null rather than a view. NaggingBanner only knows
 * how to take itself out of the layout.
 */
package app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/** The views of the breach list screen (layout fragment_breach_list), looked up once. */
class PurchaseViews private constructor(val root: View) {
    val appBar: AppBarLayout = root.findViewById(R.id.app_bar)
    val collapsingToolbar: CollapsingToolbarLayout = root.findViewById(R.id.collapsing_toolbar)
    val headerContainer: View = root.findViewById(R.id.header_container)
    val headerImage: ImageView = root.findViewById(R.id.header_image)
    val headerIcon: ImageView = root.findViewById(R.id.header_icon)
    val headerOverlay: View = root.findViewById(R.id.header_overlay)
    val scrollContent: View = root.findViewById(R.id.scroll_content)
    val titleView: TextView = root.findViewById(R.id.header_title)
    val firstButton: View = root.findViewById(R.id.first_button)
    val secondButton: View = root.findViewById(R.id.second_button)
    val monitorView: NetworkErrorBanner = root.findViewById(R.id.network_error_banner)
    val loadingLayout: View = root.findViewById(R.id.loading_layout)
    val contentLayout: View = root.findViewById(R.id.content_layout)
    val pendingView: View = root.findViewById(R.id.pending_view)
    val noResultsView: View = root.findViewById(R.id.no_results_view)
    val countContainer: View = root.findViewById(R.id.count_container)
    val countText: TextView = root.findViewById(R.id.count_text)
    val recyclerView: RecyclerView = root.findViewById(R.id.breach_list)
    val emptyView: View = root.findViewById(R.id.empty_view)
    val errorLayout: View = root.findViewById(R.id.error_layout)
    val serverErrorLayout: View = root.findViewById(R.id.server_error_layout)
    val actionButton: View = root.findViewById(R.id.add_item_button)
    val topBanner: NaggingBanner? = root.findViewById(R.id.top_banner)
    val bottomBanner: NaggingBanner? = root.findViewById(R.id.bottom_banner)

    /** Redraws the screen after its header sizes were changed. */
    fun refresh() {
        // invalidate asks for root to be drawn again on the next frame.
        root.invalidate()
    }

    companion object {
        /**
         * With attach true and a container, inflate returns the container, so root and every
         * lookup then cover the whole container rather than just this layout.
         */
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
            PurchaseViews(inflater.inflate(R.layout.fragment_breach_list, container, attach))
    }
}

/** A subscription or end-of-life banner slot on the breach list; hidden once the user dealt with it. */
class NaggingBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * GONE takes the banner out of the layout as well as out of view, so the surrounding content
     * closes the gap.
     */
    fun hide() {
        visibility = View.GONE
    }
}
