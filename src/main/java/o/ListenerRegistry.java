/*
 * Groups listeners under integer ids, keeping each one through a WeakReference in a per-id HashSet
 * that add creates on first use.
 */
package o;

import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public class ListenerRegistry {
    private SparseIntArray mIdCount = new SparseIntArray();
    private HashMap<Integer, HashSet<WeakReference<Listener>>> mListeners = new HashMap<>();

    public interface Listener {
    }

    public final void add(int i, Listener listener) {
        HashSet<WeakReference<Listener>> hashSet = this.mListeners.get(Integer.valueOf(i));
        if (hashSet == null) {
            hashSet = new HashSet<>();
            this.mListeners.put(Integer.valueOf(i), hashSet);
        }
        // Each call wraps the listener in a new WeakReference, which compares by identity, so
        // adding the same listener twice stores two entries.
        hashSet.add(new WeakReference<>(listener));
    }
}
