package o;

import android.view.SubMenu;
import androidx.core.internal.view.SupportMenu;

/**
 * Extensions to {@link SubMenu}.
 */
public interface PathSubMenu extends SupportMenu, SubMenu {
}
