/*
 * Shows favourite uuids from the shared static FavoritesStore.favorites on an EntryWheelView.
 * Tapping a filled slot opens DetailActivity with a shared-element transition. Tapping an empty
 * slot or the plus button fades it in, and the plus button also asks the activity for its setup
 * dialog. A shake listener is created in onCreateView, registered in onResume and unregistered in
 * onPause, and it highlights filled slots one after another.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import java.util.ArrayList;

import app.BaseFragment;
import app.DetailActivity;
import app.SensorHelper;

public class FavoritesFragment extends BaseFragment {

    EntryWheelView entryListView;
    /**
     * Created in onCreateView, so onResume and onPause depend on that having run first.
     */
    private SensorHelper shakeDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        entryListView = view.findViewById(R.id.entryListView);
        // Falls back to an empty list so the view always has one; clicks and shakes still read
        // FavoritesStore.favorites directly.
        entryListView.entries = FavoritesStore.favorites == null ? new ArrayList<>() : FavoritesStore.favorites;
        entryListView.setEntryClickListener(v -> {
            // The slot index is kept as the view's tag; a null list or an index past its end
            // yields a null uuid and the fade branch.
            int slot = (int) v.getTag();
            String uuid = FavoritesStore.favorites != null && slot < FavoritesStore.favorites.size() ? FavoritesStore.favorites.get(slot) : null;
            if (uuid != null) {
                // The "share" extra matches the transition name passed to
                // makeSceneTransitionAnimation; the result for request 1000 goes to the activity.
                ActivityCompat.startActivityForResult(
                    getActivity(),
                    new Intent(getActivity(), DetailActivity.class)
                        .putExtra("uuid", uuid)
                        .putExtra("isfavorite", true)
                        .putExtra("transionname", "share"),
                    1000,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, "share").toBundle()
                );
            } else {
                v.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            }
        });
        entryListView.setPlusButtonClickListener(
                v -> {
                    v.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                    ((generatePassword) getActivity()).showSetupDialog(FavoritesFragment.this);
                });
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        // On shake, highlight each filled slot in turn, 80 ms apart
        shakeDetector = new SensorHelper(() -> {
            int delay = 0;
            for (int i = 0; i < entryListView.slots.length; i++) {
                // Slots past the wheel's entries get "" and slots past the favourites get null, so
                // both are skipped; with a null favourites list, entries is the empty fallback and
                // favorites is never touched.
                String uuid = i < entryListView.entries.size() ? i < FavoritesStore.favorites.size() ? FavoritesStore.favorites.get(i) : null : "";
                if (uuid != null && !uuid.isEmpty()) {
                    new Handler().postDelayed(new EntryHighlighter(entryListView, i), delay);
                }
                // The delay grows for empty slots too, so each slot keeps a fixed time: with 2
                // favourites, slots 0 and 1 flash at 0 and 80 ms, and slot 3 would be 240 ms.
                delay += 80;
            }
        });

        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.favorites, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        // The search item starts collapsed each time the menu is built.
        searchMenuItem.collapseActionView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_search) {
            // Sets the static flag, then invalidates the menu so it is rebuilt.
            PasswordsListFragment.searchExpandPending = true;
            PasswordsListFragment activity = (PasswordsListFragment) getParentFragment();
            requireActivity().invalidateOptionsMenu();
        }
        // Every item is reported as handled.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wheel shows the favourites as they are now: ticked on another screen, or replaced
        // by FavoritesWidget.setIds.
        entryListView.entries = FavoritesStore.favorites == null ? new ArrayList<>() : FavoritesStore.favorites;
        // The slots are rebuilt only after the new list is assigned.
        entryListView.updateSlots();
        shakeDetector.register((SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE));
    }

    @Override
    public void onPause() {
        super.onPause();
        SensorHelper detector = shakeDetector;
        Sensor sensor = detector.sensor;
        // A null sensor means nothing is registered; clearing both fields makes a repeated onPause
        // do nothing.
        if (sensor != null) {
            detector.sensorManager.unregisterListener(detector, sensor);
            detector.sensorManager = null;
            detector.sensor = null;
        }
    }

}
