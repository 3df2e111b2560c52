/*
 * Lays out a circular wheel of eight slots around a central plus button, where each slot is a
 * ViewAnimator holding the front and back icon of one favorite entry. The caller fills entries
 * with entry ids, and updateSlots looks each one up in the vault and builds its two sides; size
 * and layout changes trigger it. A zero-size view pinned to the center anchors every child, and
 * slot positions follow a radius computed from the width. The setters only store click listeners,
 * which updateSlots attaches to the views.
 */
package o;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import androidx.core.content.ContextCompat;

import com.telteno.key.common.internal.pojo.Entry;
import java.util.ArrayList;

import app.FavoritesWidget;
import app.ServiceIconFactory;
import app.VaultManager;

public class EntryWheelView extends RelativeLayout {

	private int padding;

	private int shadowSize;

	private int buttonHeight;

	private int buttonWidth;

	private int radius;

	private final int slotCount;

	/**
	 * Slots are created lazily by updateSlots and reused afterward, and EntryHighlighter reads
	 * them by index.
	 */
	public ViewAnimator[] slots; // This is the wheel.

	private OnClickListener plusClickListener;

	private OnClickListener entryClickListener;

	private View centerView;

	private ImageView plusButton;

	/**
	 * Must be set before the first updateSlots, which calls size() on it; ids past index 7 are
	 * never shown.
	 */
	public ArrayList<String> entries; // This is the data source of the wheel.

	public EntryWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// This is a starting value until onSizeChanged sets the real radius from the view width.
		radius = 200;
		buttonHeight = buttonWidth = 0;

		float density = getResources().getDisplayMetrics().density;
		int bw = context.getResources().getDisplayMetrics().widthPixels;

		int buttonSize;
		// Buttons are 78 dp on dense or wide screens and 66 dp otherwise; at density 3 the first
		// branch gives round(78*3) = 234 px.
		if ((density >= 2) || (bw >= 600))
			buttonSize = Math.round(78*density);
		else
			buttonSize = Math.round(66*density);

		padding = Math.round(11 * density);
		shadowSize = Math.round(31 * density);

		buttonWidth = buttonHeight = buttonSize;

		slotCount = 8;

		slots = new ViewAnimator[slotCount];

		/*
		 * This is the invisible center view that constricts the wheel in its center.
		 */

		centerView = new View(context);
		centerView.setId( R.id.wheel_center);
		RelativeLayout.LayoutParams layout =
				new RelativeLayout.LayoutParams(0, 0);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addRule(RelativeLayout.CENTER_VERTICAL);
		centerView.setLayoutParams(layout);
		addView(centerView);

		/*
		 * Create the plus button.
		 */

		int width = buttonWidth + shadowSize;
		int height = buttonHeight + shadowSize;

		layout =
				new RelativeLayout.LayoutParams(width, height);
		layout.addRule(RelativeLayout.ABOVE, centerView.getId());
		layout.addRule(RelativeLayout.RIGHT_OF, centerView.getId());
		// The box is anchored above and to the right of the center, so negative left and bottom
		// margins of half its size move its middle onto the center point.
		layout.setMargins(-width/2, 0, 0, -height/2); // centered on the center view

		RelativeLayout.LayoutParams layout2;

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(layout);
		relativeLayout.setBackgroundResource( R.drawable.wheel_plus_background);

		plusButton = new ImageView(context);
		plusButton.setId( R.id.wheel_plus);
		plusButton.setImageResource( R.drawable.wheel_plus_icon);
		layout2 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		layout2.addRule(RelativeLayout.CENTER_IN_PARENT);
		plusButton.setLayoutParams(layout2);
		relativeLayout.addView(plusButton);

		addView(relativeLayout);

		/*
		 * Start with empty slots; they are filled in updateSlots().
		 */

		for (int i=0; i < slotCount; i++)
			slots[i] = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps slot centers two thirds of a button in from the edge: a width of 1080 with 234 px
		// buttons gives 540 - 156 = 384.
		radius = w/2 - (2*buttonWidth)/3;
		/*
		 * On older API levels the slots are updated after the current pass.
		 */
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Edit mode (layout preview) skips the update, because updateSlots reads the vault.
			if (!isInEditMode())
				updateSlots();
		} else
			new Handler().post(new Runnable() {public void run() {updateSlots();}});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// On API levels above 17, layout passes that change bounds rebuild the slots as well.
		if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1)&&changed)
			if (!isInEditMode())
				updateSlots();
	}

	private ImageView createPlaceholder(String description) {
		ImageView placeholder = new ImageView(getContext());
		placeholder.setContentDescription(description);
		placeholder.setImageResource( R.drawable.wheel_slot_empty);
		// SRC_ATOP tints the empty-slot image with the color resource while keeping its shape.
		placeholder.setColorFilter(ContextCompat.getColor(getContext(), R.color.snackbar_message), PorterDuff.Mode.SRC_ATOP);
		return placeholder;
	}

	/*
	 * Updates the slots with the entries. Every entry occupies a slot
	 * within the wheel.
	 */

	void updateSlots() {
		for (int i=0; i < slotCount; i++) {

			ViewAnimator slot = slots[i];
			boolean addSlot = false;
			if (slot == null) {
				slot = new ViewAnimator(getContext());
				slots[i] = slot;
				addSlot = true;
			}
			// Slots past the end of entries get an empty id, which turns into a placeholder.
			String entryUid = i < entries.size() ? entries.get(i) : "";

			ImageView frontImageView, backImageView;
			if (entryUid.isEmpty()) {
				frontImageView = createPlaceholder("Empty");
				backImageView = createPlaceholder("Empty backside");
			} else {
				Entry entry = VaultManager.getInstance().vault.findEntry(entryUid);
				if (entry == null) {
					frontImageView = createPlaceholder("Empty");
					backImageView = createPlaceholder("Empty backside");
				} else if (entry.isDeleted()) {
					// A deleted entry is also dropped from the favorites, and the slot shows a
					// Removed placeholder.
					FavoritesWidget.removeFavorite(entryUid);
					frontImageView = createPlaceholder("Removed");
					backImageView = createPlaceholder("Removed backside");
				} else {
					frontImageView = new ImageView(getContext());
					ServiceIconFactory formatter = new ServiceIconFactory(getContext());
					// Masking with 0xFFFFFF drops the alpha byte, so the format gives six
					// upper-case hex digits, such as #FFFFFF for opaque white.
					String primaryColor = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(formatter.context, R.color.txt_white));
					frontImageView.setImageDrawable(formatter.buildIcon(
							entry.getStyle(), entry.getColor(), primaryColor, entry.getService(), false, false).drawable);
					frontImageView.setContentDescription(entry.getService());
					backImageView = new ImageView(getContext());
					primaryColor = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(formatter.context, R.color.txt_white));
					backImageView.setImageDrawable(formatter.buildIcon(
							"textual", entry.getColor(), primaryColor, entry.getService(), true, true).drawable);
				}
			}

			frontImageView.setOnClickListener(entryClickListener);
			backImageView.setOnClickListener(entryClickListener);

			// The slot index as tag lets the shared entry listener tell which slot was tapped.
			frontImageView.setTag(Integer.valueOf(i));
			backImageView.setTag(Integer.valueOf(i));

			/*
			 * This sets the position of the slot in which the view animator can be found.
			 */

			RelativeLayout.LayoutParams layout2 =	new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			layout2.addRule(RelativeLayout.ABOVE, centerView.getId());
			layout2.addRule(RelativeLayout.RIGHT_OF, centerView.getId());
			final int bw2 = buttonWidth/2;
			final int bh2 = buttonHeight/2;
			// Slot i sits at angle 2*pi*i/8 clockwise from the top. For i = 0 the left margin is
			// -bw2 and the bottom margin is radius - bh2, which centers the slot radius above the
			// center. For i = 2, sin is 1 and cos is about 0, which puts it radius to the right.
			layout2.setMargins((int) (radius*Math.sin(2*Math.PI*i/slotCount)) - bw2, 0, 0, (int) (radius*Math.cos(2*Math.PI*i/slotCount)) - bh2);
			slot.setLayoutParams(layout2);
			slot.setPadding(padding, padding, padding, padding);
			slot.setBackgroundResource( R.drawable.wheel_slot_background);
			// Existing slots are reused with their old sides replaced. Child order matters: 0 is
			// the front and 1 is the back, which EntryHighlighter flips between.
			slot.removeAllViews();
			slot.addView(frontImageView);
			slot.addView(backImageView);

			// Only newly created slots are added, so repeated calls add no duplicates.
			if (addSlot)
				addView(slot);
		}
		// A listener set after this call takes effect only on the next updateSlots.
		plusButton.setOnClickListener(plusClickListener);
	}

	public void setEntryClickListener(OnClickListener onClickListener) {
		entryClickListener = onClickListener;
	}

	public void setPlusButtonClickListener(OnClickListener onClickListener) {
		plusClickListener = onClickListener;
	}
}
