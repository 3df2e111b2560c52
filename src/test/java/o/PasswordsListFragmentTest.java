/*
 * Robolectric tests of PasswordsListFragment, hosted in a bare BaseActivity subclass that holds
 * only a fragment container. Each test fills the process-wide VaultManager vault through show(),
 * which starts Host, loads the fragment, drains the main looper and turns off the list's item
 * animator. rows() then forces a layout and reads the title of every bound row. Because the vault
 * is a singleton, clearVault() empties it after every test so entries never carry over into the
 * next one.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.telteno.key.common.internal.pojo.Entry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.BaseActivity;
import app.VaultManager;

@RunWith(RobolectricTestRunner.class)
public class PasswordsListFragmentTest {

    /** Bare host screen: a fragment container and the app theme's action bar. */
    public static class Host extends BaseActivity {
        /**
         * The theme is set before super.onCreate so it applies to the window the base class
         * builds; the search test later reads the options menu from that action bar.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(com.telteno.key.R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected boolean hasCustomLayout() {
            return false;
        }

        @Override
        protected int getContentView() {
            return 0;
        }

        @Override
        protected String getUpstreamViewName() {
            return null;
        }

        /**
         * The container is built in code with the R.id.fragment id, so the fragment has a place to
         * go without any layout resource.
         */
        @Override
        protected void loadContentViews() {
            FrameLayout container = new FrameLayout(this);
            container.setId(com.telteno.key.R.id.fragment);
            setContentView(container);
        }
    }

    /**
     * The deletion flag is stored as the string "1" for deleted and "0" for live; the tests expect
     * entries flagged "1" to be left out of the list.
     */
    private static Entry entry(String service, String username, boolean deleted) {
        Entry e = new Entry();
        e.setService(service);
        e.setUsername(username);
        e.setDel(deleted ? "1" : "0");
        return e;
    }

    private Host host;

    private Host show(Entry... entries) {
        ArrayList<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            list.add(e);
        }
        // The vault entries must be set before the activity and fragment are created, which is why
        // they are assigned first.
        VaultManager.getInstance().vault.entries = list;
        host = Robolectric.buildActivity(Host.class).setup().get();
        host.loadFragmentWithoutBackStack(PasswordsListFragment.newInstance());
        // Idling runs the posted fragment transaction, so pw_list exists when the next line looks
        // it up.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) host.findViewById(com.telteno.key.R.id.pw_list)).setItemAnimator(null);
        return host;
    }

    private List<String> rows() {
        // Idle first so any filter result posted to the main thread reaches the adapter before the
        // layout below.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = host.findViewById(com.telteno.key.R.id.pw_list);
        // Robolectric does not lay views out on its own; an exact 480 by 4000 pixel size gives
        // room for a child per row in these small lists, so getChildCount equals the number of
        // entries shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(com.telteno.key.R.id.pw_row_title)).getText().toString());
        }
        return titles;
    }

    @After
    public void clearVault() {
        VaultManager.getInstance().vault.entries = new ArrayList<>();
    }

    @Test
    public void listsLiveEntriesSortedIgnoringCase() {
        // Five entries, one deleted and two sharing "Apple": the expected order Apple, Apple,
        // banana, Cherry shows a case-insensitive sort (a plain ordinal sort would put "Cherry"
        // before "banana"), keeps duplicates and drops "delta".
        show(entry("banana", "b@mail.example", false), entry("Apple", "a@mail.example", false),
                entry("delta", "d@mail.example", true), entry("Cherry", "c@mail.example", false),
                entry("Apple", "second@mail.example", false));

        assertEquals(List.of("Apple", "Apple", "banana", "Cherry"), rows());
        assertEquals(View.VISIBLE, host.findViewById(com.telteno.key.R.id.pw_entries).getVisibility());
        assertEquals(View.GONE, host.findViewById(com.telteno.key.R.id.pw_no_entries).getVisibility());
    }

    @Test
    public void searchFiltersByServiceAndUsername() {
        show(entry("banana", "fruit@shop.example", false), entry("Apple", "a@mail.example", false),
                entry("Cherry", "c@mail.example", false));
        // The options menu is read from the shadow activity; the search item must be visible once
        // the list has live entries.
        Menu menu = shadowOf(host).getOptionsMenu();
        MenuItem search = menu.findItem(com.telteno.key.R.id.pw_menu_search);
        assertEquals(true, search.isVisible());
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();

        searchView.setQuery("APP", false);
        assertEquals(List.of("Apple"), rows());

        searchView.setQuery("mail.example", false);
        assertEquals(List.of("Apple", "Cherry"), rows());

        searchView.setQuery("", false);
        assertEquals(List.of("Apple", "banana", "Cherry"), rows());
    }

    @Test
    public void onlyDeletedEntriesShowTheEmptyState() {
        // A vault whose only entry is deleted counts as empty: no rows, the empty-state view
        // shown, the list hidden, and the empty text formatted with the app name.
        show(entry("gone", "x@mail.example", true));

        assertEquals(List.of(), rows());
        assertEquals(View.VISIBLE, host.findViewById(com.telteno.key.R.id.pw_no_entries).getVisibility());
        assertEquals(View.GONE, host.findViewById(com.telteno.key.R.id.pw_entries).getVisibility());
        assertEquals(host.getString(com.telteno.key.R.string.once_you_add_it, host.getString(com.telteno.key.R.string.app_name)),
                ((TextView) host.findViewById(com.telteno.key.R.id.pw_no_entries_text)).getText().toString());
    }
}
