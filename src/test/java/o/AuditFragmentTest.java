/*
 * Fills the vault with four entries, opens PasswordsListFragment in PasswordsListFragmentTest.Host
 * and clicks the audit card, then checks the AuditFragment's weak, reused, strong and moderate
 * counts. It follows the reused and weak rows to DashboardDetailsActivity and checks the extras
 * and rows there. It then opens entries through a row's share button and checks the uuid extra,
 * following the Bank entry through to DetailActivity. The vault's entry list is shared process
 * state, so the test empties it at the start and after each test.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telteno.key.common.internal.pojo.Entry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.DetailActivity;
import app.VaultManager;

@RunWith(RobolectricTestRunner.class)
public class AuditFragmentTest {

    /**
     * getId() on the returned entry is later compared with uuid extras, so addEntry has to set the
     * id on this object.
     */
    private static Entry entry(String service, String password, String passwordModifiedDate) {
        Entry entry = new Entry();
        entry.setService(service);
        entry.setPassword(password);
        entry.setPasswordModifiedDate(passwordModifiedDate);
        // Saved the way the new-entry screen saves: the vault gives it an id.
        VaultManager.getInstance().vault.addEntry(entry, true, false);
        return entry;
    }

    @After
    public void clearVault() {
        VaultManager.getInstance().vault.entries = new ArrayList<>();
    }

    /**
     * Reads a label by view id; it throws if the fragment has no view yet.
     */
    private static String row(AuditFragment audit, int id) {
        return ((TextView) audit.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void passwordAnalysisCardListsEachGroupAndLeadsToTheEntry() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        VaultManager.getInstance().vault.entries = new ArrayList<>();
        // Seconds since the epoch, the unit used for the entries' modified dates.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        Entry weak = entry("Forum", "abc123", now);
        // Bank and Mail share one password, which gives the reused count of 2.
        Entry first = entry("Bank", "Umbrella-Quartz-Lantern-1987!", now);
        Entry second = entry("Mail", "Umbrella-Quartz-Lantern-1987!", now);
        entry("Shop", "v7#Lq9!zR2@wX8$kP4", "1262304000");

        // The passwords list's "password analysis" card loads the dashboard into the main screen.
        PasswordsListFragmentTest.Host host = Robolectric.buildActivity(PasswordsListFragmentTest.Host.class).setup().get();
        PasswordsListFragment list = PasswordsListFragment.newInstance();
        host.loadFragmentWithoutBackStack(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Looper idles around the click let the fragment transactions commit before
        // findFragmentByTag looks up the result.
        new AuditCardClickListener(list).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up by its class-name tag.
        AuditFragment audit = (AuditFragment) host.getSupportFragmentManager().findFragmentByTag(AuditFragment.class.getName());

        // Four entries with one weak leave three strong, the reused pair included, and none
        // moderate.
        assertEquals("Weak passwords (1)", row(audit, R.id.audit_weak));
        assertEquals("Reused passwords (2)", row(audit, R.id.audit_reused));
        assertEquals("Strong passwords (3)", row(audit, R.id.audit_strong));
        assertEquals("Moderate passwords (0)", row(audit, R.id.audit_moderate));

        audit.getView().findViewById(R.id.audit_reused).performClick();
        Intent reused = shadowOf(host).getNextStartedActivity();
        // The reused row starts details with strength 3 and reused 2 as extras.
        assertEquals(3, reused.getIntExtra("strength", -1));
        assertEquals(2, reused.getIntExtra("reused", -1));
        DashboardDetailsActivity details = Robolectric.buildActivity(DashboardDetailsActivity.class, reused).setup().get();
        ListView rows = details.findViewById(R.id.dashboard_list);
        ListAdapter adapter = rows.getAdapter();
        // Three rows for two reused entries, with Bank and Mail at positions 1 and 2, so row 0 is
        // not an entry.
        assertEquals(3, adapter.getCount());
        View bank = adapter.getView(1, null, rows);
        assertEquals("Bank", ((TextView) bank.findViewById(R.id.pw_row_title)).getText().toString());
        assertEquals("Mail", ((TextView) adapter.getView(2, null, rows).findViewById(R.id.pw_row_title)).getText().toString());
        bank.findViewById(R.id.dashboard_share).performClick();
        // The share button starts the entry screen for a result, with Bank's saved id as the uuid
        // extra.
        ShadowActivity.IntentForResult opened = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(first.getId(), opened.intent.getStringExtra("uuid"));
        DetailActivity entryView = Robolectric.buildActivity(DetailActivity.class, opened.intent).setup().get();
        assertEquals("Bank", entryView.getTitle().toString());

        audit.getView().findViewById(R.id.audit_weak).performClick();
        Intent weakList = shadowOf(host).getNextStartedActivity();
        // The weak row carries strength 0, and its list has Forum as its single row, at position
        // 0.
        assertEquals(0, weakList.getIntExtra("strength", -1));
        details = Robolectric.buildActivity(DashboardDetailsActivity.class, weakList).setup().get();
        rows = details.findViewById(R.id.dashboard_list);
        assertEquals(1, rows.getAdapter().getCount());
        View forum = rows.getAdapter().getView(0, null, rows);
        forum.findViewById(R.id.dashboard_share).performClick();
        assertEquals(weak.getId(), shadowOf(details).getNextStartedActivityForResult().intent.getStringExtra("uuid"));

        audit.getView().findViewById(R.id.audit_common).performClick();
        // The common row carries strength 4.
        assertEquals(4, shadowOf(host).getNextStartedActivity().getIntExtra("strength", -1));
        assertTrue(second.getId() != null);
    }
}
