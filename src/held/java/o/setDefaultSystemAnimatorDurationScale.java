/*
 * Immutable value holding a copied list of items and an index, with equality and hash based on the
 * list and a boolean flag.
 */
package o;

import java.util.ArrayList;
import java.util.List;

final class setDefaultSystemAnimatorDurationScale {
    final List<makeMinWidthSpec> items;
    final int index;
    private final boolean flag;

    /**
     * The list is copied into a new ArrayList, so later changes to the caller's list do not show
     * here; the flag is set to false whatever is passed as recent.
     */
    setDefaultSystemAnimatorDurationScale(List<makeMinWidthSpec> tabs, int selected, boolean recent) {
        this.items = new ArrayList<>(tabs);
        this.index = selected;
        this.flag = false;
    }

    @Override
    public final String toString() {
        return "{ " + this.items + " }";
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof setDefaultSystemAnimatorDurationScale)) {
            return false;
        } else {
            setDefaultSystemAnimatorDurationScale other = (setDefaultSystemAnimatorDurationScale) obj;
            // The index plays no part, so two values with equal lists but different selections
            // compare equal.
            return this.items.equals(other.items) && this.flag == other.flag;
        }
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode() ^ Boolean.valueOf(this.flag).hashCode();
    }
}
