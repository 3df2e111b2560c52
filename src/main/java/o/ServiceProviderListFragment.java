/*
 * A fragment listing the providers held by the ServiceProviderRegistry singleton and opening a
 * details screen on tap. onCreateView shows the action bar and banner, creates the registry on
 * first use, and copies its providers into the list behind a ServiceProviderAdapter. It also
 * titles the bar with the key_provider string.
 */
package o;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telteno.key.common.internal.pojo.ServiceProvider;

import java.util.ArrayList;

import app.BaseActivity;
import app.BaseFragment;

public class ServiceProviderListFragment extends BaseFragment {
    private ArrayList<ServiceProvider> providers;
    private ListView listView;

    /**
     * A static accessor that the anonymous click listener uses to reach the host activity.
     */
    static BaseActivity hostActivityOf(ServiceProviderListFragment fragment) {
        return fragment.getHostActivity();
    }

    @Override
    public final String getTitle(Context context) {
        return context.getResources().getString(R.string.key_provider);
    }

    public static ServiceProviderListFragment newInstance() {
        return new ServiceProviderListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_service_providers, viewGroup, false);
        // The banner is shown only when the host has a support action bar.
        if (getHostActivity().getSupportActionBar() != null) {
            getHostActivity().getSupportActionBar().show();
            getHostActivity().findViewById(R.id.hub_banner).setVisibility(View.VISIBLE);
        }
        this.listView = root.findViewById(R.id.provider_list);
        // The registry is created the first time any instance builds its view, and later views
        // reuse that shared instance.
        if (ServiceProviderRegistry.instance == null) {
            ServiceProviderRegistry.instance = new ServiceProviderRegistry();
        }
        // Copies the registry map's values into a new list, so the adapter shows the providers as
        // they were at this moment, in the map's iteration order.
        this.providers = new ArrayList<>(ServiceProviderRegistry.instance.providers.values());
        this.listView.setAdapter(new ServiceProviderAdapter(this, getActivity(), this.providers));
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                BaseActivity host = ServiceProviderListFragment.hostActivityOf(ServiceProviderListFragment.this);
                // Each tap reads the tapped provider's name and then loads a new
                // ProviderDetailsFragment from newInstance, which takes no arguments.
                providers.get(position).getProviderName();
                host.loadFragment(ProviderDetailsFragment.newInstance());
            }
        });
        String string = getActivity().getResources().getString(R.string.key_provider);
        // An empty title string leaves the action bar title unchanged.
        if (!string.isEmpty()) {
            getHostActivity().getSupportActionBar().setTitle(string);
        }
        return root;
    }
}
