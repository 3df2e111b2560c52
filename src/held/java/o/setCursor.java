/*
 * Builds and keeps in sync a view group of item views for a menu, one child per visible item that
 * passes a filter. After construction and initForMenu, getMenuView inflates the container once and
 * fills it. Each later updateMenuView rebinds existing children in place, inflates or moves views
 * only where needed, and trims the surplus. Subclasses supply bindView, and may override
 * shouldIncludeItem and removeItemView to filter items or to keep trailing views. Close and
 * submenu events go to the callback given to setCallback, if there is one.
 */
package o;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class setCursor implements setMultiChoiceItems {
    public Context context;
    public Context menuContext;
    public setInverseBackgroundForced menu;
    public setNeutralButton menuView;
    private LayoutInflater menuInflater;
    private LayoutInflater inflater;
    /**
     * Layout for the container, inflated once by getMenuView; childLayoutId is the layout for each
     * item view.
     */
    private int itemLayoutId;
    private int childLayoutId;
    public MenuCallback callback;
    public int id;

    public setCursor(Context context, int layoutId, int childLayoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutId = layoutId;
        this.childLayoutId = childLayoutId;
    }

    @Override
    public void initForMenu(Context context, setInverseBackgroundForced menu) {
        this.menuContext = context;
        this.menuInflater = LayoutInflater.from(this.menuContext);
        this.menu = menu;
    }

    /**
     * Inflates without attaching to root, so root only supplies layout parameters. Later calls
     * return the same view, which stays bound to whatever menu initForMenu had set at the first
     * call.
     */
    public setNeutralButton getMenuView(ViewGroup root) {
        if (this.menuView == null) {
            this.menuView = (setNeutralButton) this.inflater.inflate(this.itemLayoutId, root, false);
            this.menuView.initialize(this.menu);
            this.updateMenuView(true);
        }

        return this.menuView;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // Before getMenuView has run there is no container, so the call does nothing.
        ViewGroup parent = (ViewGroup) this.menuView;
        if (parent == null) {
            return;
        }

        int childIndex = 0;
        if (this.menu != null) {
            // Refreshes the menu's item flags before its visible list is read.
            this.menu.flagActionItems();
            ArrayList<setIconAttribute> visibleItems = this.menu.getVisibleItems();
            int itemCount = visibleItems.size();

            for (int i = 0; i < itemCount; i++) {
                setIconAttribute item = visibleItems.get(i);
                if (this.shouldIncludeItem(item)) {
                    // childIndex counts only included items, so it names the slot the next item
                    // should fill. Past the last child, getChildAt gives null and getItemView
                    // inflates a new view.
                    View child = parent.getChildAt(childIndex);

                    setIconAttribute existingItem = child instanceof setNeutralButton.MenuItemView ? ((setNeutralButton.MenuItemView) child).getItemData() : null;

                    View itemView = this.getItemView(item, child, parent);

                    // A view that now shows a different item drops its pressed state and skips
                    // drawable animations, so no highlight carries over from the item it showed
                    // before.
                    if (item != existingItem) {
                        itemView.setPressed(false);
                        itemView.jumpDrawablesToCurrentState();
                    }

                    if (itemView != child) {
                        // A view may have only one parent, so it is detached before it is inserted
                        // here.
                        ViewGroup itemParent = (ViewGroup) itemView.getParent();
                        if (itemParent != null) {
                            itemParent.removeView(itemView);
                        }

                        ((ViewGroup) this.menuView).addView(itemView, childIndex);
                    }

                    childIndex++;
                }
            }
        }

        // Views left over past the last bound item are removed
        while (childIndex < parent.getChildCount()) {
            // A true result means the child at childIndex is gone and the next one has shifted
            // into its place, so the index stays; false keeps the view and moves past it. For
            // example, with 5 children and 3 items the default removes index 3 twice.
            if (!this.removeItemView(parent, childIndex)) {
                childIndex++;
            }
        }

    }

    public boolean removeItemView(ViewGroup parent, int index) {
        parent.removeViewAt(index);
        return true;
    }

    @Override
    public void setCallback(MenuCallback cb) {
        this.callback = cb;
    }

    /**
     * Fills the view with the item's data; called on every update for each included item, on
     * reused views as well as new ones.
     */
    public abstract void bindView(setIconAttribute item, setNeutralButton.MenuItemView itemView);

    /**
     * Reuses convertView only if it is an item view; anything else, including null, is replaced by
     * a fresh view from the child layout.
     */
    public View getItemView(setIconAttribute item, View convertView, ViewGroup parent) {
        setNeutralButton.MenuItemView itemView;
        if (convertView instanceof setNeutralButton.MenuItemView) {
            itemView = (setNeutralButton.MenuItemView) convertView;
        } else {
            itemView = (setNeutralButton.MenuItemView) this.inflater.inflate(this.childLayoutId, parent, false);
        }

        bindView(item, itemView);
        return (View) itemView;
    }

    @Override
    public void onCloseMenu(setInverseBackgroundForced menu, boolean allMenusAreClosing) {
        if (this.callback != null) {
            this.callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean onSubMenuSelected(setOnItemSelectedListener subMenu) {
        if (this.callback != null) {
            // A null submenu is reported as this presenter's own menu. Without a callback nothing
            // opens and false is returned.
            return this.callback.onOpenSubMenu(subMenu != null ? subMenu : this.menu);
        } else {
            return false;
        }
    }

    /**
     * This hook and the two action-view hooks after it report no handling.
     */
    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public boolean expandItemActionView(setInverseBackgroundForced menu, setIconAttribute item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(setInverseBackgroundForced menu, setIconAttribute item) {
        return false;
    }

    /**
     * The default includes every visible item.
     */
    public boolean shouldIncludeItem(setIconAttribute item) {
        return true;
    }

    @Override
    public int getId() {
        return this.id;
    }
}
