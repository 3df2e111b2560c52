/*
 * Exercises vault entries through the app's own activities under Robolectric, with a real login
 * from a blob stored in the preferences. setUp resets the preferences, vault, favourites and user
 * id, registers a bus listener and logs in. The listener gathers EntryServiceOpenedEvent objects
 * and the statuses of SyncStatusEvent into events. Each change goes through an activity's save
 * menu, and saved() waits for the "syncnoerror" status that follows. The main test ends by
 * resetting the vault and logging in again, so its last checks read back only what was stored.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.telteno.key.R;
import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.pojo.Blob;
import com.telteno.key.common.internal.pojo.Entry;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.fakes.RoboMenuItem;

import o.AppContextHolder;
import o.EntryWheelView;
import o.FavoritesFragment;
import o.FavoritesStore;
import o.PasswordsListFragment;
import o.PasswordsListFragmentTest;
import o.setColorSweep;

/** Vault entries from a logged-in start: add, search, view, edit, favourite, delete, and a restart. */
@RunWith(RobolectricTestRunner.class)
public class VaultEntriesTest {
    /**
     * The same password seals the blob in setUp and opens it at every login, so the two must
     * match.
     */
    private static final String MASTER = "correct horse";

    private final List<Object> events = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe
        public void on(EntryServiceOpenedEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(SyncStatusEvent event) {
            // Only the status is kept, so waitFor can be given plain values such as "syncnoerror".
            events.add(event.status);
        }
    };
    private VaultManager vm;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Points AppPreferences at the KeyStorage file and empties it with commit, which finishes
        // before returning. Nothing stored by an earlier test is read.
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        AppPreferences.preferences.edit().clear().commit();
        AppContextHolder.setContext(context);
        com.telteno.key.common.internal.http.HttpClient.init(context);
        vm = VaultManager.getInstance(context);
        vm.reset();
        // FavoritesStore.favorites is static, and the ninth-favourite test fills it, so each test
        // starts with a new list.
        FavoritesStore.favorites = new ArrayList<>();
        AppInfo.userUuid = "user-1";
        BusProvider.getInstance().register(listener);
        // An empty vault stored on this device, opened with the master password.
        Blob blob = TestVaults.blob(MASTER, "salt-e");
        AppPreferences.putString("records", new Gson().toJson(blob));
        login();
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(listener);
        vm.reset();
        // The session is cleared along with reset, so the next login starts without one. The
        // restart step in the main test repeats this pair.
        vm.session = null;
    }

    private void login() throws InterruptedException {
        // Clearing events first keeps an earlier "syncnoerror" from ending the wait before this
        // login's own sync.
        events.clear();
        vm.login(MASTER);
        waitFor("syncnoerror");
    }

    private void waitFor(Object event) throws InterruptedException {
        // Runs at most 500 rounds of idle plus 10 ms, about 5 seconds. If the event never comes,
        // the failure message lists the events that were seen.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + event + " in " + events, events.contains(event));
    }

    /** Waits until the last change is written into the stored vault. */
    private void saved() throws InterruptedException {
        events.clear();
        waitFor("syncnoerror");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void add(String name, String password) throws InterruptedException {
        setColorSweep add = Robolectric.buildActivity(setColorSweep.class,
                new Intent(RuntimeEnvironment.getApplication(), setColorSweep.class).putExtra("CardType", 1)).setup().get();
        type(add, R.id.entry_name, name);
        type(add, R.id.entry_password, password);
        // Saving through the options menu finishes the screen. The next assertion confirms the
        // save was accepted before waiting for the sync.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_entry));
        assertTrue(add.isFinishing());
        saved();
    }

    private Entry byName(String name) {
        // A linear search by service name that returns the first match, or null when none matches.
        for (Entry e : vm.vault.entries) {
            if (name.equals(e.getService())) {
                return e;
            }
        }
        return null;
    }

    private EntryEditActivity edit(Intent intent) {
        return Robolectric.buildActivity(EntryEditActivity.class, intent).setup().get();
    }

    @Test
    public void entriesAreAddedFoundEditedFavouredDeletedAndKeptOverARestart() throws Exception {
        add("Mailbox", "typed-secret");
        add("Bank", "old-secret");

        // Search the list for the bank and open it.
        PasswordsListFragmentTest.Host host = Robolectric.buildActivity(PasswordsListFragmentTest.Host.class).setup().get();
        host.loadFragmentWithoutBackStack(PasswordsListFragment.newInstance());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(R.id.pw_list);
        // Without item animation, the filtered rows are in place as soon as the list is laid out.
        list.setItemAnimator(null);
        SearchView search = (SearchView) shadowOf(host).getOptionsMenu().findItem(R.id.pw_menu_search).getActionView();
        shadowOf(host).getOptionsMenu().findItem(R.id.pw_menu_search).expandActionView();
        search.setQuery("ban", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is measured and laid out by hand at 480 by 2000, so its rows exist as children.
        // The query "ban" leaves one row, the bank.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // The click starts DetailActivity. Its intent is read from the host's shadow and built
        // into a real activity.
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), view.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, view).setup().get();
        assertEquals("Bank", detail.getTitle().toString());

        // Edit it: a generated password, a new name, marked favourite.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_entry));
        EntryEditActivity edit = edit(shadowOf(detail).getNextStartedActivity());
        edit.findViewById(R.id.entry_edit_generate).performClick();
        Intent generate = shadowOf(edit).getNextStartedActivity();
        PasswordGenerationActivity generator = Robolectric.buildActivity(PasswordGenerationActivity.class, generate).setup().get();
        generator.onOptionsItemSelected(new RoboMenuItem(2131297303));
        String generated = shadowOf(generator).getResultIntent().getStringExtra("password");
        assertTrue(generated.length() >= 4);
        // The generator's result is handed back to the edit screen by hand with the same request
        // intent, since the two activities were built apart.
        shadowOf(edit).receiveResult(generate, shadowOf(generator).getResultCode(), shadowOf(generator).getResultIntent());
        assertEquals(generated, ((EditText) edit.findViewById(R.id.entry_edit_password)).getText().toString());
        type(edit, R.id.entry_edit_name, "Bank main");
        ((CheckBox) edit.findViewById(R.id.entry_edit_favorite)).setChecked(true);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_entry));
        assertTrue(edit.isFinishing());
        saved();
        Entry bank = byName("Bank main");
        assertEquals(generated, bank.getPassword());

        // The favourites wheel shows it.
        PasswordsListFragmentTest.Host wheelHost = Robolectric.buildActivity(PasswordsListFragmentTest.Host.class).setup().get();
        // commitNow attaches FavoritesFragment at once, so its wheel can be found on the next
        // line.
        wheelHost.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new FavoritesFragment()).commitNow();
        EntryWheelView wheel = wheelHost.findViewById(R.id.entryListView);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 800, 800);
        // Only the edited bank is a favourite, so the wheel holds just its id. Slot 0 shows it,
        // and slot 1 shows "Empty".
        assertEquals(List.of(bank.getId()), wheel.entries);
        assertEquals("Bank main", wheel.slots[0].getChildAt(0).getContentDescription().toString());
        assertEquals("Empty", wheel.slots[1].getChildAt(0).getContentDescription().toString());

        // Delete the mailbox, after confirming.
        EntryEditActivity mailEdit = edit(new Intent(RuntimeEnvironment.getApplication(), EntryEditActivity.class)
                .putExtra("uuid", byName("Mailbox").getId()));
        mailEdit.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_entry));
        // events is cleared after the delete menu but before the confirming click, so the wait
        // below sees the sync that follows the deletion.
        events.clear();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("syncnoerror");
        assertTrue(mailEdit.isFinishing());
        // One active entry remains: "Bank main".
        assertEquals(1, vm.countActiveEntries());

        // Restart: a fresh vault opened from what was stored.
        vm.reset();
        vm.session = null;
        login();
        assertEquals(1, vm.countActiveEntries());
        Entry kept = byName("Bank main");
        assertNotNull(kept);
        assertEquals(generated, kept.getPassword());
        // The favourite mark is kept as a number, and non-zero means it is marked.
        assertNotEquals(0, kept.getFavorite());
        // Either outcome passes: the mailbox is gone from the vault, or it is still there marked
        // deleted.
        assertTrue(byName("Mailbox") == null || byName("Mailbox").isDeleted());
    }

    @Test
    public void anEditWithoutANameIsRefused() throws Exception {
        add("Shop", "secret");
        Entry shop = byName("Shop");
        EntryEditActivity edit = edit(new Intent(RuntimeEnvironment.getApplication(), EntryEditActivity.class)
                .putExtra("uuid", shop.getId()));
        type(edit, R.id.entry_edit_name, "  ");
        // save is called directly. A name of only spaces is refused: the field gets an error, the
        // screen stays open and the stored name is unchanged.
        edit.save();
        assertFalse(edit.isFinishing());
        assertNotNull(((EditText) edit.findViewById(R.id.entry_edit_name)).getError());
        assertEquals("Shop", byName("Shop").getService());
    }

    @Test
    public void aNinthFavouriteIsRefused() throws Exception {
        // Eight favourites, ID-0 to ID-7, take every slot before the shop is added.
        for (int i = 0; i < 8; i++) {
            FavoritesWidget.addFavorite("ID-" + i);
        }
        add("Shop", "secret");
        EntryEditActivity edit = edit(new Intent(RuntimeEnvironment.getApplication(), EntryEditActivity.class)
                .putExtra("uuid", byName("Shop").getId()));
        ((CheckBox) edit.findViewById(R.id.entry_edit_favorite)).setChecked(true);
        edit.save();
        assertFalse(edit.isFinishing());
        // The refused save unchecks the box, leaves the list at 8 and keeps the stored
        // comma-joined favourites string as it was.
        assertFalse(((CheckBox) edit.findViewById(R.id.entry_edit_favorite)).isChecked());
        assertEquals(8, FavoritesStore.favorites.size());
        assertEquals("ID-0,ID-1,ID-2,ID-3,ID-4,ID-5,ID-6,ID-7", AppPreferences.getString("favorites"));
    }
}
