/*
 * Item-click handler for the password list. It reads the entry view holder from the clicked view's
 * tag and starts DetailActivity for a result, passing the entry id under "uuid". On API 21 and
 * above, it also passes the icon's transition name under "transionname" and uses that icon as the
 * shared element of a scene transition.
 */
package app;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import o.PasswordsListFragment;

public final class ShareTransitionAction implements OnItemClickListener {
    private PasswordsListFragment holder;

    @Override // app.OnItemClickListener
    public final void onItemClick(View view, int i) {
        Fragment fragment = this.holder;
        // The clicked view's tag must hold an EntryAdapter.EntryViewHolder, or this cast throws.
        PasswordsListFragment.EntryAdapter.EntryViewHolder viewHolder = (PasswordsListFragment.EntryAdapter.EntryViewHolder) view.getTag();
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        intent.putExtra("uuid", viewHolder.entryId);
        // Below API 21 no transition name exists, so the shared-element name stays empty.
        String str = "";
        if (Build.VERSION.SDK_INT >= 21) {
            String transitionName = viewHolder.iconView.getTransitionName();
            intent.putExtra("transionname", transitionName);
            str = transitionName;
        }
        // The result goes to the fragment's host activity under request code 10002, not to the
        // fragment itself.
        ActivityCompat.startActivityForResult(fragment.getActivity(), intent, 10002,
                ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(), viewHolder.iconView, str).toBundle());
    }

    public ShareTransitionAction(PasswordsListFragment fragment) {
        this.holder = fragment;
    }
}
