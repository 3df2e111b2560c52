/*
 * Shows the contextual help screen. Once the layout loads, it fills in the sync topic's body text.
 * If the launching intent carries a positive "topic" view id, it expands that topic and scrolls it
 * into view.
 */
package o;

import android.view.View;
import android.widget.ScrollView;

import app.BaseActivity;

public class ContextualHelpActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_contextual_help;
    }

    @Override
    public String getUpstreamViewName() {
        return "Contextual Help View";
    }

    @Override
    public void loadContentViews() {
        final ScrollView scrollView = findViewById(R.id.drawer_scroll);
        ((CompHelpTopicView) findViewById(R.id.help_topic_sync)).setBodyText(R.string.help_sync_body_operator);
        // A missing extra yields -1, and any id of zero or below skips the expand step entirely.
        int intExtra = getIntent().getIntExtra("topic", -1);
        if (intExtra > 0) {
            // Expand the requested topic and scroll it into view
            final CompHelpTopicView topicView = findViewById(intExtra);
            topicView.collapseIcon.setImageResource(R.drawable.ic_collapse);
            topicView.bodyText.setVisibility(View.VISIBLE);
            final ContextualHelpActivity activity = this;
            // The scroll is posted with a 50 ms delay so a layout pass can run first; scrolling at
            // once could use positions from before the body became visible.
            scrollView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    scrollView.scrollTo(0, topicView.getTop());
                }
            }, 50);
        }
    }
}
