package app;

import java.util.ArrayList;

/** The ids on the favourites wheel (at most 8 slots), lowest rank first. */
public final class FavoritesWidget {

    static final int SLOTS = 8;

    public static ArrayList<String> ids = new ArrayList<>();

    private FavoritesWidget() {
    }

    public static void setIds(ArrayList<String> newIds) {
        ids = newIds;
    }

    /** Puts the id on the wheel when it is there already or a slot is free; null when the wheel is full. */
    public static String addFavorite(String id) {
        if (isFavorite(id)) {
            return id;
        }
        if (ids.size() >= SLOTS) {
            return null;
        }
        ids.add(id);
        return id;
    }

    public static void removeFavorite(String id) {
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).equalsIgnoreCase(id)) {
                ids.remove(i);
            }
        }
    }

    public static boolean isFavorite(String id) {
        for (String stored : ids) {
            if (stored.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }
}
