/*
 * Runs one flip of a single wheel slot: it advances the slot's ViewAnimator to its next child,
 * wrapping to 0 after the last, and plays a two-stage rotation around the current view's center.
 * The first stage turns the old side away while scaling down, and the second turns the new side in
 * while scaling up, starting when the first ends. It reads slots[index], so the wheel's slots must
 * already be built, and it changes views, so it must run on the UI thread.
 */
package o;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.widget.ViewAnimator;

/**
 * Flips the entry in the given slot of the wheel to its other side.
 */

public final class EntryHighlighter implements Runnable {

	private EntryWheelView wheel;
	private int index;

	public EntryHighlighter(EntryWheelView wheel, int index) {
		this.wheel = wheel;
		this.index = index;
	}

	@Override
	public void run() {
		final ViewAnimator slot = wheel.slots[index];

		final FlipDirection.Direction __animation_direction = FlipDirection.Direction.LEFT_RIGHT;

		final View __current = slot.getCurrentView();

		final int __which = slot.getDisplayedChild();
		// With a front and a back child, 0 goes to 1 and 1 wraps back to 0.
		final int __next_which = (__which + 1) % slot.getChildCount();
		slot.getChildAt(__next_which);

		// Moving back to an earlier child, such as from 1 to 0, reverses the turn, so LEFT_RIGHT
		// becomes RIGHT_LEFT and the card flips back the way it came.
		final boolean __reverse = __next_which < __which;
		FlipDirection.Direction effectiveDirection;

		if (__reverse)
			switch (__animation_direction) {
				case TOP_BOTTOM:
					effectiveDirection = FlipDirection.Direction.BOTTOM_TOP;
					break;
				case LEFT_RIGHT:
					effectiveDirection = FlipDirection.Direction.RIGHT_LEFT;
					break;
				case RIGHT_LEFT:
					effectiveDirection = FlipDirection.Direction.LEFT_RIGHT;
					break;
				case BOTTOM_TOP:
					effectiveDirection = FlipDirection.Direction.TOP_BOTTOM;
					break;

				default:
					effectiveDirection = null;
					break;
			}
		else
			effectiveDirection = __animation_direction;

		AnimationSet[] animationSets = {

				new AnimationSet(true) {
					{
						float centerX = __current.getWidth() / 2.0f;
						float centerY = __current.getHeight() / 2.0f;

						float fromDegrees = FlipDirection.Direction.inAngle();

						float toDegrees = 0;

						switch (effectiveDirection) {
							case LEFT_RIGHT:
							case TOP_BOTTOM:
								// The outgoing side ends edge-on, at +90 for left-right or
								// top-bottom and at -90 for the reverse directions; the incoming
								// stage starts from the opposite sign so the two halves meet.
								toDegrees = 90.0f;
								break;
							case RIGHT_LEFT:
							case BOTTOM_TOP:
								toDegrees = -90.0f;
								break;
						}

						FlipAnimation flipAnimation = new FlipAnimation(fromDegrees,
								toDegrees, centerX, centerY,
								FlipAnimation.Type.SCALE_DOWN);

						flipAnimation.setDuration(200L);
						flipAnimation.setFillAfter(true);
						flipAnimation.setInterpolator(new AccelerateInterpolator());
						// Orientation is 0 for the vertical directions and 1 for the horizontal
						// ones.
						flipAnimation.orientation =
								(effectiveDirection == FlipDirection.Direction.BOTTOM_TOP || effectiveDirection == FlipDirection.Direction.TOP_BOTTOM) ? 0
										: 1;

						addAnimation(flipAnimation);
					}
				},

				new AnimationSet(true) {
					{
						float centerX = __current.getWidth() / 2.0f;
						float centerY = __current.getHeight() / 2.0f;

						float fromDegrees = 0;

						switch (effectiveDirection) {
							case LEFT_RIGHT:
							case TOP_BOTTOM:
								fromDegrees = -90.0f;
								break;
							case RIGHT_LEFT:
							case BOTTOM_TOP:
								fromDegrees = 90.0f;
								break;
						}

						float toDegrees = FlipDirection.Direction.outAngle();

						FlipAnimation flipAnimation = new FlipAnimation(fromDegrees,
								toDegrees, centerX, centerY,
								FlipAnimation.Type.SCALE_UP);

						flipAnimation.setDuration(200L);
						flipAnimation.setFillAfter(true);
						flipAnimation.setInterpolator(new AccelerateInterpolator());
						// The 200 ms offset equals the first stage's duration, so the new side
						// starts turning only once the old one is edge-on.
						flipAnimation.setStartOffset(200L);
						flipAnimation.orientation =
								(effectiveDirection == FlipDirection.Direction.BOTTOM_TOP || effectiveDirection == FlipDirection.Direction.TOP_BOTTOM) ? 0
										: 1;

						addAnimation(flipAnimation);
					}
				},

		};

		// Both animations must be set before showNext, which plays them on the outgoing and
		// incoming child.
		slot.setOutAnimation(animationSets[0]);

		slot.setInAnimation(animationSets[1]);
		slot.showNext();
	}
}
