package app;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class ShareTransitionAction implements OnItemClickListener {
    private ItemListFragment holder;

    @Override // app.OnItemClickListener
    public final void onItemClick(View view, int i) {
        Fragment fragment = this.holder;
        // The clicked view's tag must hold an ItemAdapter.ViewHolder, or this cast throws.
        ItemListFragment.ItemAdapter.ViewHolder viewHolder = (ItemListFragment.ItemAdapter.ViewHolder) view.getTag();
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        intent.putExtra("uuid", viewHolder.uuid);
        String str = "";
        // Transition names exist only from API 21; on older devices an empty name is passed along.
        if (Build.VERSION.SDK_INT >= 21) {
            String transitionName = viewHolder.sharedView.getTransitionName();
            // The extra key is spelled "transionname"; the receiving screen must read that exact
            // key.
            intent.putExtra("transionname", transitionName);
            str = transitionName;
        }
        // 10002 is the request code that comes back with the result of this launch.
        ActivityStarter.startForResult(fragment.getActivity(), intent, 10002,
                TransitionOptions.makeSceneTransition(fragment.getActivity(), viewHolder.sharedView, str).toBundle());
    }

    public ShareTransitionAction(ItemListFragment fragment) {
        this.holder = fragment;
    }
}
