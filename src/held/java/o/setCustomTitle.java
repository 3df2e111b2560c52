/*
 * Maps platform menu items and submenus of two internal types to wrapper objects. It makes one
 * wrapper for each underlying object and returns that same wrapper on later calls. Both maps are
 * created lazily on first use, and clear, removeGroup and removeItem drop cached wrappers so that
 * later wraps build fresh ones. Objects of other types pass through unwrapped.
 */
package o;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

abstract class setCustomTitle {
    private getHeaderView<getPathData, MenuItem> menuItemMap;
    private getHeaderView<setPathData, SubMenu> subMenuMap;
    final Context context;

    setCustomTitle(Context context) {
        this.context = context;
    }

    /**
     * The look-up followed by a put keeps the mapping one-to-one, so callers see the same wrapper
     * object for the same item.
     */
    final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof getPathData) {
            getPathData getPathData = (getPathData) menuItem;
            if (this.menuItemMap == null) {
                this.menuItemMap = new getHeaderView<>();
            }

            MenuItem menuItem1 = this.menuItemMap.get(getPathData);
            if (menuItem1 == null) {
                menuItem1 = new setNeutralButtonIcon(this.context, getPathData);
                this.menuItemMap.put(getPathData, menuItem1);
            }

            return menuItem1;
        } else {
            return menuItem;
        }
    }

    final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof setPathData) {
            setPathData setPathData = (setPathData) subMenu;
            if (this.subMenuMap == null) {
                this.subMenuMap = new getHeaderView<>();
            }

            SubMenu subMenu1 = this.subMenuMap.get(setPathData);
            if (subMenu1 == null) {
                subMenu1 = new setPositiveButton(this.context, setPathData);
                this.subMenuMap.put(setPathData, subMenu1);
            }

            return subMenu1;
        } else {
            return subMenu;
        }
    }

    final void clear() {
        if (this.menuItemMap != null) {
            this.menuItemMap.clear();
        }

        if (this.subMenuMap != null) {
            this.subMenuMap.clear();
        }

    }

    /**
     * Removes every entry whose item has the group id. After a removal the next entry shifts into
     * slot i, so i is stepped back to check that slot again. For entry i the key is read at
     * array[2*i], so entry 3 is read at index 6.
     */
    final void removeGroup(int groupId) {
        if (this.menuItemMap != null) {
            // Keys sit at even indices of the map's interleaved key/value array
            for (int i = 0; i < this.menuItemMap.size(); ++i) {
                if (((getPathData) this.menuItemMap.array[i << 1]).getGroupId() == groupId) {
                    this.menuItemMap.removeAt(i);
                    --i;
                }
            }
        }

    }

    /**
     * Unlike removeGroup, this removes only the first entry with the id.
     */
    final void removeItem(int id) {
        if (this.menuItemMap != null) {
            for (int i = 0; i < this.menuItemMap.size(); ++i) {
                if (((getPathData) this.menuItemMap.array[i << 1]).getItemId() == id) {
                    this.menuItemMap.removeAt(i);
                    break;
                }
            }
        }

    }
}
