/*
 * Robolectric tests of DashboardDetailsActivity over a vault built in memory. audit() installs the
 * entries in the VaultManager singleton and runs PasswordAudit.analyze() before the activity
 * starts. The screen then lists the audit's results for the category named in the intent extras.
 * The tests read its action bar title, its list rows and the DetailActivity it starts for result.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telteno.key.common.internal.pojo.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.DetailActivity;
import app.VaultData;
import app.VaultManager;

@RunWith(RobolectricTestRunner.class)
public class DashboardDetailsActivityTest {

    /**
     * Builds an Entry with only an id, a service name and a password set, which is all the audit
     * and the list rows read here.
     */
    private static Entry entry(String id, String service, String password) {
        Entry entry = new Entry();
        entry.setId(id);
        entry.setService(service);
        entry.setPassword(password);
        return entry;
    }

    /**
     * The vault is replaced, not appended to. analyze() must run before the activity is built,
     * because the screen reads the audit when it is set up.
     */
    private static DashboardDetailsActivity audit(Intent extras, Entry... entries) {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        VaultData vault = new VaultData();
        for (Entry e : entries) {
            vault.entries.add(e);
        }
        VaultManager.getInstance().vault = vault;
        PasswordAudit.analyze();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardDetailsActivity.class)
                .putExtras(extras);
        return Robolectric.buildActivity(DashboardDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void reusedGroupsListHeaderThenEntriesAndOpenTheEntryView() {
        // Three entries share same-pass and D is unique, which gives one group of three reused
        // entries.
        DashboardDetailsActivity activity = audit(new Intent().putExtra("strength", 3).putExtra("reused", 3),
                entry("A", "beta", "same-pass"), entry("B", "Alpha", "same-pass"),
                entry("C", "gamma", "same-pass"), entry("D", "delta", "unique-pass"));

        assertEquals("Reused passwords (3)", activity.getSupportActionBar().getTitle().toString());
        ListView list = activity.findViewById(R.id.dashboard_list);
        ListAdapter adapter = list.getAdapter();
        // The list holds one group header plus its three entries. D, whose password is unique, is
        // not listed.
        assertEquals(4, adapter.getCount());

        View header = adapter.getView(0, null, list);
        assertEquals("3 times", ((TextView) header.findViewById(R.id.dashboard_count)).getText().toString());
        TextView secret = header.findViewById(R.id.password_text);
        // The header masks the password as eight dots until its toggle is clicked.
        assertEquals("........", secret.getText().toString());
        header.findViewById(R.id.dashboard_toggle).performClick();
        assertEquals("same-pass", secret.getText().toString());

        View row = adapter.getView(1, null, list);
        // Row 1 is Alpha, entry B, even though beta was added first.
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.pw_row_title)).getText().toString());
        row.findViewById(R.id.dashboard_share).performClick();
        // The share button opens DetailActivity for result, with the entry's id as uuid, share1 as
        // transition name and request code 10002.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("B", started.intent.getStringExtra("uuid"));
        assertEquals("share1", started.intent.getStringExtra("transionname"));
        assertEquals(10002, started.requestCode);
    }

    @Test
    public void noWeakPasswordsShowsTheEmptyState() {
        // A single long mixed password leaves the weak category, asked for with strength 0, empty.
        DashboardDetailsActivity activity = audit(new Intent().putExtra("strength", 0),
                entry("A", "beta", "vX7#qLm2!pZ9@wK4$tR"));

        assertEquals("Weak passwords (0)", activity.getSupportActionBar().getTitle().toString());
        assertEquals(activity.getString(R.string.weak_zero),
                ((TextView) activity.findViewById(R.id.dashboard_header_detail)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.dashboard_count).getVisibility());
        // With nothing to list, the screen shows weak_zero, hides the count and sets no adapter at
        // all.
        assertNull(((ListView) activity.findViewById(R.id.dashboard_list)).getAdapter());
    }
}
