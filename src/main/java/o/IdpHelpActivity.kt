/*
 * Shows the help layout and, when given a positive topic view id, expands that item and scrolls to
 * it.
 */
package o

import android.view.View
import android.widget.ScrollView
import app.BaseActivity
import o.CompHelpTopicView as ExpandableItem

class IdpHelpActivity:BaseActivity()
{
	override val contentView: Int
		get() = R.layout.idp_help

	override val upstreamViewName: String
		get() = "Idp help view"

	override fun loadContentViews()
	{
		val scrollView = findViewById<ScrollView>(R.id.scroll_view)!!
		val topic = intent.getIntExtra("topic", -1)
		// A missing extra gives -1, so the screen opens with nothing expanded.
		if (topic > 0)
		{
			// The extra holds the view id of the help item to open
			val item = findViewById<ExpandableItem>(topic)!!
			item.collapseIcon.setImageResource(R.drawable.ic_collapse)
			item.bodyText.setVisibility(View.VISIBLE)
			// item.top is read only once the delayed action runs, 50 ms later.
			scrollView.postDelayed({ scrollView.scrollTo(0, item.top) }, 50L)
		}
	}

	companion object
}
