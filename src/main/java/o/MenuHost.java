/*
 * Declares paired operations to attach and detach a MenuProvider from a host.
 */
package o;

import androidx.core.view.MenuProvider;

public interface MenuHost {
    void addMenuProvider(MenuProvider provider);

    void removeMenuProvider(MenuProvider provider);

}
