/*
 * Click listener that starts DashboardDetailsActivity from the AuditFragment given at
 * construction. The intent carries an integer "strength" extra, and the clicked view is never
 * read.
 */
package app;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import o.AuditFragment;
import o.DashboardDetailsActivity;

public final class StrengthClickListener implements View.OnClickListener {
    private AuditFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        Intent intent = new Intent(fragment.getActivity(), DashboardDetailsActivity.class);
        // Opens the audit details with the fixed strength value 4.
        intent.putExtra("strength", 4);
        // Fragment.startActivity throws IllegalStateException if the fragment is no longer
        // attached to a host when the click arrives.
        fragment.startActivity(intent);
    }

    public StrengthClickListener(AuditFragment fragment) {
        this.fragment = fragment;
    }
}
