/*
 * Static helpers for fragment shared-element transitions that read IndexedMap's flat entries array
 * directly, with key i at index 2i and its value at 2i + 1. Two transition helpers are resolved
 * once at class load: a platform one on API 21 and up, and a support one found by reflection.
 * Either helper may be null.
 */
package o;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

final class FragmentTransitionUtil {

    static final TransitionHelper PLATFORM_IMPL = Build.VERSION.SDK_INT >= 21
            ? new PlatformTransitionHelper() : null;

    static final TransitionHelper SUPPORT_IMPL = loadSupportImpl();

    /**
     * Any failure, from a missing class to a failed constructor or cast, is caught and leaves
     * SUPPORT_IMPL null, so callers must check it.
     */
    private static TransitionHelper loadSupportImpl() {
        try {
            @SuppressWarnings("unchecked")
            Class<TransitionHelper> impl =
                    (Class<TransitionHelper>) Class.forName("o.ClientViewMetadata");
            return impl.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the key of the first entry whose value equals value, or null if none does; value
     * must be non-null. With entries [a, x, b, y] and value y, i = 1 matches index 3 and returns
     * b.
     */
    static String findKeyForValue(IndexedMap<String, String> map, String value) {
        final int numElements = map.size();
        // Keys and values are stored interleaved: key at 2i, value at 2i + 1.
        for (int i = 0; i < numElements; i++) {
            if (value.equals(map.entries[(i << 1) + 1])) {
                return (String) map.entries[i << 1];
            }
        }
        return null;
    }

    static void removeKeysNotIn(IndexedMap<String, String> map,
                                IndexedMap<String, View> keys) {
        // Walking from the end keeps removeAt from shifting entries that are still to be visited.
        // An entry is dropped when its value is not a key of keys.
        for (int i = map.size() - 1; i >= 0; i--) {
            String param = (String) map.entries[(i << 1) + 1];
            if (!keys.containsKey(param)) {
                map.removeAt(i);
            }
        }
    }

    static void captureSharedElements(Fragment inFragment, Fragment outFragment,
                                      boolean isPop, IndexedMap<String, View> namedViews) {
        if ((isPop
                ? outFragment.getEnterTransitionCallback()
                : inFragment.getEnterTransitionCallback()) != null) {
            ArrayList<View> views = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            final int count = namedViews == null ? 0 : namedViews.size();
            for (int i = 0; i < count; i++) {
                names.add((String) namedViews.entries[i << 1]);
                views.add((View) namedViews.entries[(i << 1) + 1]);
            }
        }
    }

    static void setViewsVisibility(ArrayList<View> views, int visibility) {
        if (views == null) {
            return;
        }
        for (int i = views.size() - 1; i >= 0; i--) {
            views.get(i).setVisibility(visibility);
        }
    }
}
