/*
 * RecyclerView adapter that shows one icon cell per key in the icon factory's key list. Each bind
 * asks the factory for an icon tinted with the dashboard text color, tags the image with the
 * icon's key, and installs a click listener that reports to the shared callback.
 */
package o;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ServiceIconFactory;

final class ColorAdapter extends RecyclerView.Adapter {
    private Context context;
    JsCallback callback;
    private ServiceIconFactory formatter;
    private List<String> items;

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        private ColorAdapter adapter;
        public ImageView imageView;

        public ColorViewHolder(View view) {
            super(view);
            this.adapter = ColorAdapter.this;
            this.imageView = view.findViewById(R.id.icon_cell_image);
        }
    }

    public ColorAdapter(Context context, JsCallback callback, ServiceIconFactory formatter) {
        this.context = context;
        this.callback = callback;
        this.formatter = formatter;
        // This holds the factory's own list object, so the item count follows that list's current
        // contents.
        this.items = formatter.keys;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view to its parent itself.
        return new ColorViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_icon_cell, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) recyclerViewHolder;
        String iconName = this.items.get(position);
        ServiceIconFactory formatter = this.formatter;
        // the color is passed on without its alpha channel
        ServiceIconFactory.IconResult icon = formatter.buildIcon(iconName, "", String.format("#%06X", new Object[]{Integer.valueOf(ContextCompat.getColor(formatter.context, R.color.dashboard_text) & 0xffffff)}), "", false, false);
        colorViewHolder.imageView.setTag(icon.key);
        colorViewHolder.imageView.setImageDrawable(icon.drawable);
        // Each bind creates a new listener, so a recycled holder never keeps the listener of an
        // earlier position.
        colorViewHolder.imageView.setOnClickListener(new ItemClickListener(this, position));
    }
}
