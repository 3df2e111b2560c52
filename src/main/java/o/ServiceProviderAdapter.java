/*
 * A list adapter that shows each ServiceProvider as a row holding only its icon, reusing inflated
 * rows through a view holder. The owning fragment supplies the activity used for inflation and
 * drawable lookup, so the fragment must be attached while rows are built.
 */
package o;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telteno.key.common.internal.pojo.ServiceProvider;

import java.util.List;

final class ServiceProviderAdapter extends ArrayAdapter<ServiceProvider> {
    private ServiceProviderListFragment fragment;

    ServiceProviderAdapter(ServiceProviderListFragment fragment, Context context, List<ServiceProvider> list) {
        // The layout id given here is the same one getView inflates by hand.
        super(context, R.layout.item_service_provider, list);
        this.fragment = fragment;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if (view == null) {
            // Inflated with a null parent, so the layout root's own layout params are not applied.
            view = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.item_service_provider, (ViewGroup) null);
            viewHolder = new ViewHolder();
            viewHolder.icon = view.findViewById(R.id.provider_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The provider's icon value is used as a drawable resource id, looked up again on every
        // bind.
        viewHolder.icon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this.fragment.getActivity(), getItem(position).getProviderIcon()));
        return view;
    }

    final class ViewHolder {
        ImageView icon;
        private ServiceProviderAdapter owner = ServiceProviderAdapter.this;

        ViewHolder() {
        }
    }
}
