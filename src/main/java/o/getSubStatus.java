/*
 * Reads the best ticket's end date once, when the views load. Whether that string is empty picks
 * the plan and state texts, shows or hides the valid-until line, and shows or hides the subscribe
 * button.
 */
package o;

import android.view.View;
import android.widget.TextView;

import app.BaseActivity;

/**
 * Subscription status screen opened from the main screen's drawer and its subscribe snackbar:
 * shows the plan, whether its subscription is active and until when.
 */
public class getSubStatus extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_sub_status;
    }

    @Override
    public String getUpstreamViewName() {
        return "Subscription status View";
    }

    @Override
    public void loadContentViews() {
        // The best valid ticket decides the status; without one the app runs as the free version.
        String endDate = TicketUtils.getBestTicketEndDate();
        // Relies on getBestTicketEndDate returning an empty string, not null, when no ticket is
        // valid.
        boolean active = !endDate.isEmpty();
        ((TextView) findViewById(R.id.sub_plan)).setText(active ? R.string.key_premium : R.string.key_free);
        ((TextView) findViewById(R.id.sub_state)).setText(active ? R.string.subscription_is_active : R.string.subscription_not_active);
        TextView validUntil = findViewById(R.id.sub_valid_until);
        if (active) {
            // The date is shown as given, joined to the label by one space.
            validUntil.setText(getString(R.string.valid_until) + " " + endDate);
        } else {
            validUntil.setVisibility(View.GONE);
        }
        // Without an active subscription the screen offers the purchase.
        View subscribe = findViewById(R.id.sub_subscribe);
        subscribe.setVisibility(active ? View.GONE : View.VISIBLE);
        // The listener is set even while the button is hidden; a click loads the purchase fragment
        // into this activity.
        subscribe.setOnClickListener(v -> loadFragment(new PurchaseFragment()));
    }
}
