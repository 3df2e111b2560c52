package o;

import android.view.SubMenu;

/**
 * Extensions to {@link SubMenu}.
 */
public interface PathSubMenu extends ExtendedMenu, SubMenu {
}
