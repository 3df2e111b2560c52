/*
 * Shows the vault's non-deleted entries in a RecyclerView, as either a grid or a list, and keeps
 * that view in step with the vault, a search box and bus events. loadEntries rebuilds a sorted
 * list of unique display keys and a key-to-Entry map from VaultManager. refreshList, the merge
 * handler and the search listener then push those keys into EntryAdapter, which holds its own copy
 * so filtering can edit it item by item. The static searchQuery carries the last query across
 * fragment instances: onPause saves it, and onCreateOptionsMenu re-expands the search item to
 * restore it. Bus events arrive only between onResume and onPause, and the ENABLE_IDP string flag
 * adds a strength-check card and a possible autofill prompt.
 */
package o;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.autofill.AutofillManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppPreferences;
import app.BaseFragment;
import app.MergeCompletedEvent;
import app.OnItemClickListener;
import app.ServiceIconFactory;
import app.ShareTransitionAction;
import app.VaultManager;

import com.airbnb.lottie.LottieAnimationView;

import com.telteno.key.autofill.service.settings.AutofillSetting;
import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.pojo.Entry;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;

public class PasswordsListFragment extends BaseFragment {
    /**
     * Read and reset only by onCreateOptionsMenu: when true, the next menu creation expands the
     * search item once.
     */
    public static boolean searchExpandPending;
    /**
     * Maps each key in entryNames to its Entry. loadEntries rebuilds it in place, and both adapter
     * binding and the search filter read it.
     */
    private ConcurrentHashMap<String, Entry> entriesByName;
    /**
     * Static, so it outlives this fragment instance. A non-empty value makes onCreateOptionsMenu
     * expand the search item, and it makes refreshList invalidate the menu instead of resetting
     * the adapter.
     */
    private static String searchQuery = "";
    /**
     * Full list of keys, sorted case-insensitively and refilled in place by loadEntries. The
     * adapter copies it, so filtering never changes this list.
     */
    private ArrayList<String> entryNames;
    /**
     * True from onCreateView until the next refreshList, which then builds a fresh adapter instead
     * of updating the old one.
     */
    private boolean firstResume;
    private EntryAdapter adapter;
    private View rootView;
    RecyclerView recyclerView;
    private OnItemClickListener clickListener = new ShareTransitionAction(this);
    private LottieAnimationView animationViewA;
    private LottieAnimationView animationViewB;
    private MenuItem searchMenuItem;
    /**
     * Set by onActivityResult. The merge handler scrolls to this entry once it appears in
     * entryNames, then clears it.
     */
    private String newEntryName = "";
    /**
     * Starts true. It is forced false where the device does not support the grid, and the
     * view-mode menu item toggles it.
     */
    private boolean gridView = true;
    /**
     * Query currently applied to the adapter. Empty means the adapter shows every key, which the
     * merge handler relies on.
     */
    private String currentQuery = "";
    /**
     * Assigned only in list mode. The grid branch of setupRecyclerView sets no layout manager.
     */
    private RecyclerView.LayoutManager layoutManagerRef;
    public static PasswordsListFragment newInstance() {
        return new PasswordsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_passwords, container, false);

        // Reset here so that the refreshList call below builds a new adapter for this new view
        // hierarchy.
        firstResume = true;
        if (!toJson.supportsGridView(getActivity())) {
            gridView = false;
        }
        // Must run before setHasFixedSize, because this call is what assigns recyclerView.
        setupRecyclerView(rootView);
        recyclerView.setHasFixedSize(true);
        setHasOptionsMenu(true);

        // With the flag on, the dynamic empty state replaces the static one. Both get the same
        // title, text and image, and the strength-check card gets its click listener.
        if (getString(R.string.ENABLE_IDP).equalsIgnoreCase("true")) {
            View view = this.rootView;
            View dynamicEmptyState = view.findViewById(R.id.pw_empty_state_dynamic);
            View staticEmptyState = view.findViewById(R.id.pw_empty_state_static);
            staticEmptyState.setVisibility(View.INVISIBLE);
            dynamicEmptyState.setVisibility(View.VISIBLE);
            for (View tempview : new View[] {staticEmptyState, dynamicEmptyState}) {
                ((TextView) tempview.findViewById(R.id.pw_empty_state_title))
                        .setText(getString(R.string.password_analysis));
                ((TextView) tempview.findViewById(R.id.pw_empty_state_text))
                        .setText(getString(R.string.check_strength));
                ((ImageView) tempview.findViewById(R.id.pw_empty_state_image)).setImageDrawable(
                        ContextCompat.getDrawable(
                                getHostActivity(), R.drawable.pw_empty_image));
            }
            this.rootView.findViewById(R.id.pw_check_strength).setOnClickListener(new AuditCardClickListener(this));
        }

        // Because firstResume is true here, this loads the entries and creates the adapter.
        refreshList();

        String title = getActivity().getResources().getString(R.string.my_data);
        // The action bar title is changed only when the resource string is non-empty.
        if (!title.isEmpty()) {
            getHostActivity().getSupportActionBar().setTitle(title);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // updateEmptyState uses getView(), which is set only once onCreateView has returned, so it
        // runs here.
        updateEmptyState();
        // When the dialog's callback fires, it restarts both animations through startAnimations.
        if (EolCheck.shouldShowEolDialog(requireContext())) {
            EulaVersion.newInstance(requireContext(),
                    () -> startAnimations(this)
            ).show(requireActivity().getSupportFragmentManager(), "EOL");
        }
    }

    /**
     * Afterwards exactly one of pw_list and pw_grid is visible, and recyclerView points to it.
     * Calling it again on a mode change swaps which one is shown.
     */
    private void setupRecyclerView(View rootView) {
        if (!gridView) {
            recyclerView = rootView.findViewById(R.id.pw_list);
            recyclerView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pw_grid).setVisibility(View.GONE);
            layoutManagerRef = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManagerRef);
        } else {
            recyclerView = rootView.findViewById(R.id.pw_grid);
            recyclerView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pw_list).setVisibility(View.GONE);
        }
    }

    @Override
    public final String getTitle(Context context) {
        return context.getResources().getString(R.string.my_data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing until entries are loaded and the fragment is attached. In grid mode, the grid
     * view gets the item count and item size before the adapter is attached.
     */
    private void setupAdapter() {
        if (entryNames == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        adapter = new EntryAdapter(getActivity(), clickListener, entryNames);
        if (gridView) {
            ((setHandler) recyclerView).setMarginAndCount(adapter.getItemCount(),
                    getResources().getDimensionPixelSize(R.dimen.pw_grid_item_size));
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns true only when the vault has active entries. It switches between the empty-state and
     * entries panes, and toggles the strength card and the search item to match. onResume uses the
     * return value to gate the autofill prompt.
     */
    private boolean updateEmptyState() {
        int entircount = VaultManager.getInstance().countActiveEntries();
        boolean android_autofill_field = getString(R.string.ENABLE_IDP).equalsIgnoreCase("true");

        if (entircount == 0) {
            getView().findViewById(R.id.pw_no_entries).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.pw_entries).setVisibility(View.GONE);

            // The add-first-entry button gets a new listener on every call that finds the vault
            // empty.
            getView().findViewById(R.id.pw_add_first).setOnClickListener(new AddEntryClickListener(this));

            ((TextView) getView().findViewById(R.id.pw_no_entries_text))
                    .setText(getString(R.string.once_you_add_it,
                            getString(R.string.app_name)));
            if (android_autofill_field) {
                getView().findViewById(R.id.pw_check_strength).setVisibility(View.GONE);
            }
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(false);
            }
            return false;
        } else {
            if (getView().findViewById(R.id.pw_no_entries).getVisibility() == View.VISIBLE) {
                getView().findViewById(R.id.pw_no_entries).setVisibility(View.GONE);
            }
            getView().findViewById(R.id.pw_entries).setVisibility(View.VISIBLE);
            if (android_autofill_field && getView().findViewById(R.id.pw_check_strength).getVisibility() == View.GONE) {
                getView().findViewById(R.id.pw_check_strength).setVisibility(View.VISIBLE);
            }
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(true);
            }
            return true;
        }
    }

    /**
     * A bus event reloads the entries. The adapter list is replaced only when no search filter is
     * active, so an active filter is not overwritten. Otherwise names that no longer exist are
     * dropped from it.
     */
    @Subscribe
    public void onEntriesMergedUnderneath(MergeCompletedEvent event) {
        // Rebuilds entryNames and entriesByName first, because both branches below and the scroll
        // lookup read them.
        loadEntries();
        if (currentQuery.isEmpty()) {
            adapter.names = new ArrayList<>(entryNames);
            adapter.notifyDataSetChanged();
        } else {
            // Walks backward so each removal cannot shift indices still to be visited. For
            // example, with names [a, b, c] and b gone: i=2 keeps c, i=1 removes b, i=0 keeps a.
            // Entries added to the vault are not inserted while a filter is active.
            for (int i = adapter.names.size() - 1; i >= 0; i--) {
                if (!entriesByName.containsKey(adapter.names.get(i))) {
                    adapter.names.remove(i);
                    adapter.notifyItemRemoved(i);
                }
            }
        }
        // The name is matched case-insensitively against the full sorted list, and the index found
        // is a position in that list. If no match is found, the name is kept for the next event.
        if (!newEntryName.isEmpty()) {
            int index = -1;
            for (int i = 0; i < entryNames.size(); i++) {
                String name = entryNames.get(i);
                if (newEntryName.equalsIgnoreCase(name)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                recyclerView.scrollToPosition(index);
                newEntryName = "";
            }
        }
        updateEmptyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so @Subscribe handlers run only while the
        // fragment is resumed.
        BusProvider.getInstance().register(this);
        if (getString(R.string.ENABLE_IDP).equalsIgnoreCase("true")) {
            refreshList();
            // The autofill setup alert is offered only until the flag is stored
            boolean noneedpass = AppPreferences.preferences == null
                    || !AppPreferences.preferences.getBoolean("key_autofill_alertnoneed", false);
            // True only when active entries exist, so the prompt never appears over an empty
            // vault.
            boolean available = updateEmptyState();
            if (noneedpass && available) {
                // Below API 26 there is no AutofillManager, so the flag is stored at once and the
                // prompt is never shown.
                if (Build.VERSION.SDK_INT < 26) {
                    AppPreferences.putBoolean("key_autofill_alertnoneed", true);
                } else if (VaultManager
                        .getInstance()
                        .autofillPromptEnabled) {
                    AutofillManager afm = getActivity().getSystemService(AutofillManager.class);

                    // If autofill is unsupported or a service is already enabled, the flag is
                    // stored without showing any dialog.
                    if (!afm.isAutofillSupported() || afm.hasEnabledAutofillServices()) {
                        AppPreferences.putBoolean("key_autofill_alertnoneed", true);
                    } else {
                        ArrayList<Entry> entries =
                                VaultManager
                                        .getInstance()
                                        .vault
                                        .entries;
                        boolean isBank = false;

                        // The dialog is shown only if at least one entry has card type 1.
                        // Otherwise the flag stays unset, and the check runs again on the next
                        // resume.
                        for(int i = 0; i < entries.size(); i++){
                            if(entries.get(i).getCardType() == 1){
                                isBank = true;
                                break;
                            }
                        }

                        if(isBank) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            View layout = getLayoutInflater().inflate(R.layout.dialog_autofill_prompt,
                                    (ViewGroup) getView(), false);
                            builder.setView(layout);
                            AlertDialog dialog = builder.create();

                            // Not cancelable, so the dialog closes only through one of its two
                            // buttons.
                            dialog.setCancelable(false);
                            layout.findViewById(R.id.pw_prompt_header).setVisibility(View.VISIBLE);
                            TextView title = layout.findViewById(R.id.pw_prompt_title);
                            title.setText(R.string.autofill_dialog_new);
                            title.setVisibility(View.VISIBLE);
                            TextView alert =
                                    layout.findViewById(R.id.pw_prompt_text);
                            // Hyphens become non-breaking hyphens and spaces become no-break
                            // spaces, so the inserted label cannot wrap across lines.
                            String mandatory =
                                    "ID PROTECTION".replace('-',
                                            '\u2011').replace(' ', '\u00a0');
                            alert.setText(getResources().getString(
                                    R.string.autofill_dialog_content,
                                    mandatory));
                            Button okButton = layout.findViewById(R.id.eula_ok);
                            okButton.setText(R.string.autofill_dialog_enable);
                            okButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(),
                                            AutofillSetting.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            Button cancelButton = layout.findViewById(R.id.pw_prompt_cancel);
                            cancelButton.setText(R.string.not_now);
                            cancelButton.setVisibility(View.VISIBLE);
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                            // The flag is stored as soon as the dialog is shown, so it appears at
                            // most once whichever button is tapped.
                            AppPreferences.putBoolean("key_autofill_alertnoneed", true);
                        }
                    }
                }
            }
        }

        // Both views are looked up on every resume, and they play only if both are found.
        animationViewA = rootView.findViewById(2131297263);
        animationViewB = rootView.findViewById(R.id.software);

        if (animationViewA != null && animationViewB != null) {
            animationViewA.playAnimation();
            animationViewB.playAnimation();
        }
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        // Saves the live query in the static field, so the next menu creation can re-expand the
        // search and restore it.
        if (!searchQuery.equalsIgnoreCase(currentQuery)) {
            searchQuery = currentQuery;
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_passwords, menu);

        searchMenuItem = menu.findItem(R.id.pw_menu_search);
        // This only turns the item on when active entries exist. Otherwise it keeps the visibility
        // from the menu resource until updateEmptyState changes it.
        if (VaultManager.getInstance()
                .countActiveEntries() > 0) {
            searchMenuItem.setVisible(true);
        }
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        CharSequence subtitle = ((AppCompatActivity) getActivity()).getSupportActionBar().getSubtitle();
        // On devices without grid support, when the subtitle is longer than 16 characters, the
        // lock item moves to the overflow menu. Its title and the search title are then drawn in
        // white.
        if (!toJson.supportsGridView(getActivity()) &&
                subtitle != null && subtitle.length() > 16) {
            MenuItem lockItem = menu.findItem(R.id.pw_menu_lock);
            lockItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            SpannableString s = new SpannableString(searchMenuItem.getTitle());
            s.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, searchMenuItem.getTitle().length(), 0);
            searchMenuItem.setTitle(s);

            SpannableString l = new SpannableString(lockItem.getTitle());
            l.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, lockItem.getTitle().length(), 0);
            lockItem.setTitle(l);
        }

        // The view-mode toggle appears only where the grid is supported.
        MenuItem changedefault = menu.findItem(R.id.pw_menu_view_mode);
        if (getActivity() != null) {
            changedefault.setVisible(toJson.supportsGridView(getActivity()));
        }

        ((TextView) searchView.findViewById(com.google.android.material.R.id.search_src_text)).setTextColor(Color.WHITE);
        searchView.findViewById(com.google.android.material.R.id.search_plate).setBackgroundResource(R.drawable.pw_search_plate);

        // On expand, a saved query is written back into the box without submitting. It is posted
        // so it runs after the expansion, and clearFocus leaves the field unfocused.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (!searchQuery.isEmpty()) {
                    searchView.post(new Runnable() {
                        @Override
                        public void run() {
                            searchView.setQuery(searchQuery, false);
                            searchView.clearFocus();
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) { return false; }
            @Override
            public final boolean onQueryTextChange(String newText) {
                // Ignores changes while the fragment is hidden or the search is collapsed, so in
                // those cases neither the adapter nor currentQuery changes.
                if (!isVisible() || newText == null || searchView.isIconified()) {
                    return false;
                }

                ArrayList<String> filteredEntries;
                // Empty text restores the full list. Otherwise an entry matches when the
                // lowercased query appears in its service, username, URL or notes; for example,
                // "bank" matches the service "MyBank".
                if (newText.isEmpty()) {
                    filteredEntries = entryNames;
                } else {
                    filteredEntries = new ArrayList<>();
                    String lowerCaseQuery = newText.toLowerCase();
                    for (String entry : entryNames) {
                        Entry ent = entriesByName.get(entry);
                        if ((ent.getService() != null && ent.getService().toLowerCase().contains(lowerCaseQuery)) ||
                                (ent.getUsername() != null && ent.getUsername().toLowerCase().contains(lowerCaseQuery)) ||
                                (ent.getUrl() != null && ent.getUrl().toLowerCase().contains(lowerCaseQuery)) ||
                                (ent.getNotes() != null && ent.getNotes().toLowerCase().contains(lowerCaseQuery))) {
                            filteredEntries.add(entry);
                        }
                    }
                }

                EntryAdapter adapter = PasswordsListFragment.this.adapter;
                // Three passes turn adapter.names into filteredEntries with fine-grained
                // notifications. The first removes absent keys, walking backward; the second
                // inserts missing keys at their target index; the third moves misplaced keys. For
                // example, with names [a, c] and filtered [a, b, c], only the second pass acts,
                // inserting b at index 1.
                for (int i = adapter.names.size() - 1; i >= 0; i--) {
                    String item = adapter.names.get(i);
                    if (!filteredEntries.contains(item)) {
                        adapter.names.remove(i);
                        adapter.notifyItemRemoved(i);
                    }
                }

                int size = filteredEntries.size();
                for (int i = 0; i < size; i++) {
                    String item = filteredEntries.get(i);
                    if (!adapter.names.contains(item)) {
                        adapter.names.add(i, item);
                        adapter.notifyItemInserted(i);
                    }
                }

                // Walks from the last target index down, moving each key into its slot. For
                // example, with names [b, a] and filtered [a, b]: i=1 finds b at 0 and moves it,
                // giving [a, b]; then i=0 finds a already in place.
                for (int i = filteredEntries.size() - 1; i >= 0; i--) {
                    String item = filteredEntries.get(i);
                    int currentPosition = adapter.names.indexOf(item);
                    if (currentPosition >= 0 && currentPosition != i) {
                        String movedItem = adapter.names.remove(currentPosition);
                        adapter.names.add(i, movedItem);
                        adapter.notifyItemMoved(currentPosition, i);
                    }
                }

                recyclerView.scrollToPosition(0);
                // Recording the query tells the merge handler that a filter is active, and onPause
                // copies it into searchQuery.
                currentQuery = newText;
                return true;
            }
        });

        ImageView closeButton = ((ImageView) searchView.findViewById(com.google.android.material.R.id.search_close_btn));
        closeButton.setOnClickListener(new SearchCloseClickListener(searchView));

        // Expanding fires the expand listener above, which restores searchQuery into the box.
        if (searchExpandPending || !searchQuery.isEmpty()) {
            searchMenuItem.expandActionView();
            searchExpandPending = false;
        }
    }

    /**
     * Empties the box without submitting; the change reaches the query listener as empty text.
     * Clearing the static query means later menu creations will not re-expand the search.
     */
    static void clearSearch(SearchView searchView) {
        if (searchView.getQuery().length() != 0) {
            searchView.setQuery("", false);
        }
        if (!searchQuery.isEmpty()) {
            searchQuery = "";
        }
        searchView.clearFocus();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The icon shows the mode the toggle will switch to: the list icon while in grid mode, and
        // the grid icon while in list mode.
        if (gridView) {
            menu.findItem(R.id.pw_menu_view_mode).setIcon(R.drawable.pw_ic_list_mode);
        } else {
            menu.findItem(R.id.pw_menu_view_mode).setIcon(R.drawable.pw_ic_grid_mode);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.pw_menu_lock) {
            ((generatePassword) getActivity()).lock(this);
            return true;
        } else if (item.getItemId() == R.id.pw_menu_view_mode) {
            // Flips the mode, swaps the visible RecyclerView and builds a new adapter over the
            // full entryNames. invalidateOptionsMenu lets onPrepareOptionsMenu update the icon.
            if (gridView) {
                gridView = false;
            } else {
                gridView = true;
            }
            setupRecyclerView(getView());
            setupAdapter();
            getActivity().invalidateOptionsMenu();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyOptionsMenu() {
        // Each menu teardown also reloads the entries and refreshes the list.
        refreshList();
    }

    /**
     * The first call after onCreateView builds the adapter. Later calls reset it to the full list
     * when no query is saved. With a saved query, they invalidate the menu instead, so
     * onCreateOptionsMenu re-expands the search and the listener filters again.
     */
    private void refreshList() {
        loadEntries();
        if (firstResume) {
            setupAdapter();
            firstResume = false;
        } else {
            if (searchQuery.isEmpty()) {
                if (entryNames == null || getActivity() == null)
                    return;
                adapter.names = new ArrayList<>(entryNames);
                adapter.notifyDataSetChanged();
            } else {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 6000 with a non-null "newEntryName" extra sets the name to scroll to on
        // the next merge event.
        if (resultCode == 6000 && data != null) {
            String name = data.getStringExtra("newEntryName");
            if (name != null) {
                newEntryName = name;
            }
        }
    }

    /**
     * Rebuilds both collections in place from the vault, skipping deleted entries. A null service
     * is keyed as a single space.
     */
    private void loadEntries() {
        ArrayList<Entry> temp =
                VaultManager
                        .getInstance()
                        .vault
                        .entries;
        if (entryNames == null) {
            entryNames = new ArrayList<>();
        } else {
            entryNames.clear();
        }
        if (entriesByName == null) {
            entriesByName = new ConcurrentHashMap<>();
        } else {
            entriesByName.clear();
        }
        for (Entry e : temp) {
            if (!e.isDeleted()) {
                String s;
                if (e.getService() == null) {
                    s = " ";
                } else {
                    s = e.getService();
                }
                // Repeated service names get a numeric suffix so every key stays unique
                int index = 2;
                // Suffixes build on the previous attempt. For three entries named "Mail", the
                // first gets "Mail", the second "Mail 2", and the third tries "Mail", then "Mail
                // 2", and ends with "Mail 2 3".
                while (true) {
                    if (entriesByName.get(s) == null) {
                        entryNames.add(s);
                        entriesByName.put(s, e);
                        break;
                    }
                    s = s + " " + (index++);
                }
            }
        }

        // Case-insensitive order. Collections.sort is stable, so keys differing only in case keep
        // their insertion order.
        Collections.sort(entryNames, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });
    }

    /**
     * Called from the dialog callback in onViewCreated. It does nothing until onResume has found
     * both animation views.
     */
    public static void startAnimations(PasswordsListFragment f) {
        if (f.animationViewA != null && f.animationViewB != null) {
            f.animationViewA.playAnimation();
            f.animationViewB.playAnimation();
        }
    }

    /**
     * Binds its own copy of the keys and looks each Entry up in the outer entriesByName at bind
     * time. Stable IDs let item animations follow an entry through the remove, insert and move
     * passes.
     */
    public final class EntryAdapter extends RecyclerView.Adapter {
        private Context context;
        ArrayList<String> names;
        OnItemClickListener clickListener;

        public EntryAdapter(Context context, OnItemClickListener clickListener,
                                ArrayList<String> names) {
            this.context = context;
            // Copied, so filtering and merge updates change this list without touching the
            // fragment's entryNames.
            this.names = new ArrayList<>(names);
            this.clickListener = clickListener;

            setHasStableIds(true);
        }

        @Override
        public final int getItemCount() {
            return names.size();
        }

        @Override
        public final long getItemId(int position) {
            // The ID comes from the key string, so the same entry keeps the same ID when its
            // position changes.
            return names.get(position).hashCode();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
            View cardView = LayoutInflater.from(context)
                    .inflate(R.layout.item_password_entry, parent,
                            false);
            return new EntryViewHolder(cardView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                                   final int position) {
            EntryViewHolder viewHolder = (EntryViewHolder) holder;
            String entryName = names.get(position);
            // The key must still be present in entriesByName, which loadEntries and the adapter
            // updates keep in step.
            Entry entry = entriesByName
                    .get(entryName);
            viewHolder.entryId = entry.getId();
            viewHolder.titleView.setText(entry.getService());
            viewHolder.style = entry.getStyle();

            ServiceIconFactory processor = new ServiceIconFactory(context);
            ImageView circleImageView = viewHolder.iconView;

            // A new ServiceIconFactory is created for every bind, and the icon is built from the
            // entry's style, color and service.
            circleImageView.setImageDrawable(
                    processor.getServiceIcon(entry.getStyle(),
                            entry.getColor(), entry.getService()).drawable);
            if (Build.VERSION.SDK_INT >= 21) {
                // The position is part of the name, so each bound icon gets its own transition
                // name, for example "share3" at position 3.
                viewHolder.iconView.setTransitionName("share" + position);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Passes the position captured when this holder was bound, not one read at
                        // click time.
                        clickListener.onItemClick(v, position);
                    }
                }
            });
        }

        /**
         * Holds the row's views plus the bound entry's id and style. setTag lets code that has
         * only the row view get back to this holder.
         */
        public final class EntryViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            public ImageView iconView;
            public String entryId;
            String style;

            public EntryViewHolder(View cardView) {
                super(cardView);
                titleView = cardView.findViewById(R.id.pw_row_title);
                iconView = cardView.findViewById(R.id.pw_row_icon);
                cardView.setTag(this);
            }
        }
    }
}
