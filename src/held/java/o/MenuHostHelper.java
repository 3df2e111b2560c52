/*
 * Keeps an ordered list of MenuProvider objects and passes the host's menu callbacks on to them.
 * Create and prepare calls reach every provider in list order, while item selection stops at the
 * first provider that returns true. Each provider may have one ProviderHolder tying a lifecycle
 * observer to it, and every new registration or removal first detaches the earlier observer.
 * invalidateMenu runs after the list changes.
 */
package o;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
   public final Runnable invalidateMenu;
   /**
    * Copy-on-write, so each callback loop iterates a snapshot and is not disturbed if a provider
    * is added or removed during the loop.
    */
   public final CopyOnWriteArrayList<MenuProvider> menuProviders = new CopyOnWriteArrayList();
   private final Map<MenuProvider, MenuHostHelper.ProviderHolder> providerHolders = new HashMap();

   public MenuHostHelper(Runnable invalidateMenu) {
      this.invalidateMenu = invalidateMenu;
   }

   public final void onPrepareMenu(Menu menu) {
      Iterator iterator = this.menuProviders.iterator();

      while(iterator.hasNext()) {
         ((MenuProvider)iterator.next()).onPrepareMenu(menu);
      }

   }

   public final void onCreateMenu(Menu menu, MenuInflater inflater) {
      Iterator iterator = this.menuProviders.iterator();

      while(iterator.hasNext()) {
         ((MenuProvider)iterator.next()).onCreateMenu(menu, inflater);
      }

   }

   /**
    * Returns true as soon as one provider handles the item, and later providers are not asked.
    * With no providers, or none that handle it, the result is false.
    */
   public final boolean onMenuItemSelected(MenuItem item) {
      Iterator iterator = this.menuProviders.iterator();

      boolean handled;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         handled = ((MenuProvider)iterator.next()).onMenuItemSelected(item);
      } while(!handled);

      return true;
   }

   /**
    * Adding a provider that is already listed puts a second entry in the list, so its callbacks
    * then run twice.
    */
   public final void addMenuProvider(MenuProvider provider, LifecycleOwner owner) {
      this.menuProviders.add(provider);
      this.invalidateMenu.run();
      Lifecycle lifecycle = owner.getLifecycle();
      // Drop the observer of an earlier registration of the same provider
      MenuHostHelper.ProviderHolder holder = (MenuHostHelper.ProviderHolder)this.providerHolders.remove(provider);
      if (holder != null) {
         holder.lifecycle.removeObserver(holder.observer);
         holder.observer = null;
      }

      LifecycleObserver observer = new androidx.core.view.MenuHostHelper$$ExternalSyntheticLambda0(this, provider);
      this.providerHolders.put(provider, new MenuHostHelper.ProviderHolder(lifecycle, observer));
   }

   /**
    * Unlike the two-argument form, this neither adds to the list nor invalidates; it only replaces
    * the provider's observer with one built from the given state.
    */
   public final void addMenuProvider(MenuProvider provider, LifecycleOwner owner, Lifecycle.State state) {
      Lifecycle lifecycle = owner.getLifecycle();
      MenuHostHelper.ProviderHolder holder = (MenuHostHelper.ProviderHolder)this.providerHolders.remove(provider);
      if (holder != null) {
         holder.lifecycle.removeObserver(holder.observer);
         holder.observer = null;
      }

      LifecycleObserver observer = new androidx.core.view.MenuHostHelper$$ExternalSyntheticLambda1(this, state, provider);
      this.providerHolders.put(provider, new MenuHostHelper.ProviderHolder(lifecycle, observer));
   }

   /**
    * For a provider that was never added, both removals find nothing and only invalidateMenu runs.
    */
   public final void removeMenuProvider(MenuProvider provider) {
      this.menuProviders.remove(provider);
      MenuHostHelper.ProviderHolder holder = (MenuHostHelper.ProviderHolder)this.providerHolders.remove(provider);
      if (holder != null) {
         holder.lifecycle.removeObserver(holder.observer);
         holder.observer = null;
      }

      this.invalidateMenu.run();
   }

   /**
    * Constructing a holder registers the observer on the lifecycle at once. Keeping that lifecycle
    * lets a later removal detach the observer from the same lifecycle.
    */
   static final class ProviderHolder {
      final Lifecycle lifecycle;
      LifecycleObserver observer;

      ProviderHolder(Lifecycle lifecycle, LifecycleObserver observer) {
         this.lifecycle = lifecycle;
         this.observer = observer;
         lifecycle.addObserver(observer);
      }
   }
}
