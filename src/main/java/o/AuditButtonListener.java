/*
 * Click handler that opens DashboardDetailsActivity from its fragment, passing strength 3 and
 * PasswordAudit's reused-entry count.
 */
package o;

import android.content.Intent;
import android.view.View;

public final class AuditButtonListener implements View.OnClickListener {

    private AuditFragment fragment;

    public AuditButtonListener(AuditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), DashboardDetailsActivity.class);
        intent.putExtra("strength", 3);
        // The static count is read at click time, so it reflects the latest audit.
        intent.putExtra("reused", PasswordAudit.reusedEntryCount);
        fragment.startActivity(intent);
    }

}
