/*
 * Supplies a fixed palette of twelve hex colors to a RecyclerView, one swatch cell per color, and
 * passes each tap on a swatch to the JsCallback along with the swatch view. The clicked view
 * carries its hex string as its tag, and randomColor draws from the same array.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Random;

public final class ColorPaletteAdapter extends RecyclerView.Adapter {
	/**
	 * Entries are "#RRGGBB" strings, the form Color.parseColor expects, and list position i shows
	 * index i of this array.
	 */
	private static String[] COLORS;
	private Context context;
	private JsCallback callback;

	static {
		String[] colors;
		colors = new String[]{
				"#BA0066",
				"#AB33FF",
				"#0065C1",
				"#D14B00", "#00A34D",
				"#000000",
				"#FB3636",
				"#BA66FF",
				"#00CCFF",
				"#FFCC00",
				"#00DE99",
				"#999999"
		};
		COLORS = colors;
	}

	/*
	 * Returns a randomly picked color of the palette.
	 */
	public static String randomColor() {
		// This is a uniform pick, since nextInt(12) returns a value from 0 to 11.
		return COLORS[new Random().nextInt(COLORS.length)];
	}

	public ColorPaletteAdapter(Context context, JsCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
		LayoutInflater from = LayoutInflater.from(context);
		View view = from.inflate( R.layout.item_icon_cell, group, false);
		return new ColorViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
		ColorViewHolder holder = (ColorViewHolder) v;
		String color = COLORS[i];
		// The tag keeps the hex string, so the click handler can tell from the view alone which
		// color was picked.
		holder.colorView.setTag(color);
		holder.colorView.setBackgroundColor(Color.parseColor(color));
		holder.colorView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// With a null callback, taps do nothing.
				if (callback != null)
					callback.onSecondary(view);
			}
		});
	}

	@Override
	public int getItemCount() {
		return COLORS.length;
	}

	/********************
	 * COLOR VIEW HOLDER
	 */

	public final class ColorViewHolder extends RecyclerView.ViewHolder {
		public ImageView colorView;

		public ColorViewHolder(View view) {
			super(view);
			colorView = view.findViewById(R.id.icon_cell_image);
		}
	}


}
