/*
 * Keeps the favourites wheel's id list and its stored copy in step. Every change edits
 * FavoritesStore.favorites in place, or replaces it in setIds, and save then writes the whole list
 * comma-joined. Ids are compared ignoring case, so one id in different casings counts once.
 */
package app;

import android.text.TextUtils;

import java.util.ArrayList;

import o.FavoritesStore;

/**
 * The ids on the favourites wheel (at most 8 slots), lowest rank first. They are kept in
 * FavoritesStore.favorites, the list the wheel shows, and stored comma-joined under "favorites",
 * the form the application reads back at start.
 */
public final class FavoritesWidget {

    static final int SLOTS = 8;

    private FavoritesWidget() {
    }

    /**
     * The caller's list object becomes the store's list as given; only addFavorite checks it
     * against SLOTS.
     */
    public static void setIds(ArrayList<String> newIds) {
        FavoritesStore.favorites = newIds;
        save();
    }

    /** Puts the id on the wheel when it is there already or a slot is free; null when the wheel is full. */
    public static String addFavorite(String id) {
        if (isFavorite(id)) {
            return id;
        }
        if (FavoritesStore.favorites.size() >= SLOTS) {
            return null;
        }
        FavoritesStore.favorites.add(id);
        save();
        return id;
    }

    public static void removeFavorite(String id) {
        ArrayList<String> ids = FavoritesStore.favorites;
        // Walks from the end, so removing an entry does not shift the ones still to be checked;
        // every case variant that matches is removed.
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).equalsIgnoreCase(id)) {
                ids.remove(i);
            }
        }
        save();
    }

    public static boolean isFavorite(String id) {
        for (String stored : FavoritesStore.favorites) {
            if (stored.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    private static void save() {
        // Without loaded preferences, only the in-memory list changes.
        if (AppPreferences.preferences != null) {
            AppPreferences.putString("favorites", TextUtils.join(",", FavoritesStore.favorites));
        }
    }
}
