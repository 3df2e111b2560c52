package o;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

final class ColorAdapter extends RecyclerList.ItemAdapter {
    private Context context;
    IconClickCallback callback;
    private IconFactory formatter;
    private List<String> items;

    public final class ColorViewHolder extends RecyclerList.RecyclerViewHolder {
        private ColorAdapter adapter;
        public ImageView imageView;

        public ColorViewHolder(View view) {
            super(view);
            this.adapter = ColorAdapter.this;
            this.imageView = (ImageView) view.findViewById(2131297110);
        }
    }

    public ColorAdapter(Context context, IconClickCallback callback, IconFactory formatter) {
        this.context = context;
        this.callback = callback;
        this.formatter = formatter;
        this.items = formatter.iconNames;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerList.RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorViewHolder(LayoutInflater.from(this.context).inflate(2131492933, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerList.RecyclerViewHolder recyclerViewHolder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) recyclerViewHolder;
        String iconName = this.items.get(position);
        IconFactory formatter = this.formatter;
        // the color is passed on without its alpha channel
        IconFactory.Icon icon = formatter.createIcon(iconName, "", String.format("", new Object[]{Integer.valueOf(ColorResources.getColor(formatter.context, 2131099781) & 0xffffff)}), "", false, false);
        colorViewHolder.imageView.setTag(icon.tag);
        colorViewHolder.imageView.setImageDrawable(icon.drawable);
        colorViewHolder.imageView.setOnClickListener(new ItemClickListener(this, position));
    }
}
