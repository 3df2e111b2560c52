/*
 * Builds the audit screen from fragment_password_audit and refills its five counts on every
 * resume, from the static counters that PasswordAudit.analyze leaves behind. The weak, moderate
 * and strong rows start DashboardDetailsActivity with strength 0, 1 or 2. The reused and common
 * rows get their own listener classes instead.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.BaseFragment;
import app.StrengthClickListener;

/**
 * Password audit dashboard: one row per group (weak, moderate, strong, reused, common) with its
 * count from PasswordAudit; a row opens that group's list in DashboardDetailsActivity.
 */
public class AuditFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_audit, container, false);
        view.findViewById(R.id.audit_weak).setOnClickListener(v -> openGroup(0));
        view.findViewById(R.id.audit_moderate).setOnClickListener(v -> openGroup(1));
        view.findViewById(R.id.audit_strong).setOnClickListener(v -> openGroup(2));
        view.findViewById(R.id.audit_reused).setOnClickListener(new AuditButtonListener(this));
        view.findViewById(R.id.audit_common).setOnClickListener(new StrengthClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Entries may have changed since the last sync ran the audit, so it runs again here.
        PasswordAudit.analyze();
        // getView returns the view onCreateView built, so it is set by the time onResume runs. The
        // counts are read only after analyze, so they match the current entries.
        View view = getView();
        showCount(view, R.id.audit_weak, R.string.weak_passwords, PasswordAudit.weakCount);
        showCount(view, R.id.audit_moderate, R.string.moderate_passwords, PasswordAudit.moderateCount);
        showCount(view, R.id.audit_strong, R.string.strong_passwords, PasswordAudit.strongCount);
        showCount(view, R.id.audit_reused, R.string.reused_passwords, PasswordAudit.reusedEntryCount);
        showCount(view, R.id.audit_common, R.string.common_passwords, PasswordAudit.commonCount);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.password_analysis);
    }

    /**
     * The label text with the count in brackets; a count of 3 appends " (3)" to the label.
     */
    private void showCount(View view, int rowId, int labelId, int count) {
        ((TextView) view.findViewById(rowId)).setText(getString(labelId) + " (" + count + ")");
    }

    /**
     * Puts the group number under "strength" (0 weak, 1 moderate, 2 strong), as wired in
     * onCreateView, and starts the details screen.
     */
    private void openGroup(int strength) {
        Intent intent = new Intent(getActivity(), DashboardDetailsActivity.class);
        intent.putExtra("strength", strength);
        startActivity(intent);
    }
}
