/*
 * Draws fading vertical and horizontal scrollbar thumbs over a scrolling host view and lets the
 * user drag them to scroll it. The constructor registers the object on the host as an item
 * decoration, a touch listener and a scroll listener. Scroll callbacks decide which bars are
 * visible and where their thumbs sit, onDrawOver paints them from those cached values, and touch
 * callbacks turn thumb drags into scrollBy calls. Two fields drive the behaviour: state is 0 for
 * hidden, 1 for shown and 2 for dragging, while animationState tracks the fade as 0 for out, 1 for
 * fading in, 2 for fully in and 3 for fading out. setState schedules hideRunnable, which starts a
 * fade-out that the animator listener finally turns back into state 0.
 */
package o;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;

final class showPassword extends stoptimertask.ItemDecoration implements stoptimertask.OnItemTouchListener {
    private static final int[] EMPTY_STATE_SET = new int[0];
    // android.R.attr.state_pressed
    private static final int[] STATE_PRESSED_STATE_SET = {16842919};
    /**
     * Smallest view width or height, in pixels, at which the matching scrollbar may appear; a view
     * shorter than this never shows that bar.
     */
    final int edgeMargin;
    private final int horizontalThumbWidth;
    private final Drawable horizontalTrack;
    private final int horizontalTrackWidth;
    /**
     * Starts the fade-out after the idle delay posted by setState. It acts only while the bars are
     * fading in or fully shown, so a run in animationState 0 or 3 does nothing.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            int i = showPassword.this.animationState;
            // Cancelling a fade-in fires onAnimationCancel, which makes the following
            // onAnimationEnd skip its state change before the fade-out starts here.
            if (i == 1) {
                showPassword.this.animator.cancel();
            } else if (i != 2) {
                return;
            }
            showPassword.this.animationState = 3;
            ValueAnimator valueAnimator = showPassword.this.animator;
            ValueAnimator valueAnimator2 = showPassword.this.animator;
            // Fading from the current value rather than from 1 keeps the alpha continuous when a
            // fade-in is cut short.
            valueAnimator.setFloatValues(new float[]{((Float) valueAnimator2.getAnimatedValue()).floatValue(), 0.0f});
            showPassword.this.animator.setDuration(500);
            showPassword.this.animator.start();
        }
    };
    /**
     * Pixels trimmed from both ends of the drag range before a pointer position is turned into a
     * scroll distance.
     */
    private final int inset;
    final ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
    int animationState = 0;
    int horizontalThumbLength;
    int horizontalThumbPos;
    private final StateListDrawable horizontalThumb;
    private float downX;
    /**
     * Reused on every move event so that dragging allocates no arrays; indexes 0 and 1 hold the
     * clamped drag range.
     */
    private final int[] horizontalBounds = new int[2];
    boolean horizontalVisible = false;
    private float downY;
    /**
     * 0 when no thumb is held, 1 for the horizontal thumb and 2 for the vertical one.
     */
    private int dragDirection = 0;
    stoptimertask recyclerView;
    /**
     * Recomputes visibility and thumb geometry on every scroll and keeps the bars shown. It reads
     * the viewWidth and viewHeight that onDrawOver caches, so before the first draw both are 0 and
     * no bar qualifies unless edgeMargin is 0 or less.
     */
    private final stoptimertask.OnScrollListener scrollListener = new stoptimertask.OnScrollListener() {
        @Override
        public final void onScrolled(stoptimertask recyclerView, int dx, int dy) {
            boolean canScrollHorizontally = false;
            int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
            int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
            int computeVerticalScrollRange = showPassword.this.recyclerView.computeVerticalScrollRange();
            int height = showPassword.this.viewHeight;
            // A bar shows only when the content is longer than the view. That also makes the range
            // positive, so the divisions below cannot divide by zero.
            showPassword.this.verticalVisible = computeVerticalScrollRange - height > 0 && height >= showPassword.this.edgeMargin;
            int computeHorizontalScrollRange = showPassword.this.recyclerView.computeHorizontalScrollRange();
            int width = showPassword.this.viewWidth;
            showPassword scroller = showPassword.this;
            if (computeHorizontalScrollRange - width > 0 && width >= scroller.edgeMargin) {
                canScrollHorizontally = true;
            }
            scroller.horizontalVisible = canScrollHorizontally;
            if (!showPassword.this.verticalVisible && !showPassword.this.horizontalVisible) {
                if (showPassword.this.state != 0) {
                    showPassword.this.setState(0);
                }
                return;
            }
            if (showPassword.this.verticalVisible) {
                // The thumb centre maps the middle of the visible window onto the view. For height
                // 1000, range 4000 and offset 1000 it is 1000 * 1500 / 4000 = 375, and the length
                // is min(1000, 1000000 / 4000) = 250.
                showPassword.this.verticalThumbPos = (int) (((float) height) * (((float) computeVerticalScrollOffset) + (((float) height) / 2.0f)) / ((float) computeVerticalScrollRange));
                showPassword.this.verticalThumbLength = Math.min(height, (height * height) / computeVerticalScrollRange);
            }
            if (showPassword.this.horizontalVisible) {
                showPassword.this.horizontalThumbPos = (int) (((float) width) * (((float) computeHorizontalScrollOffset) + (((float) width) / 2.0f)) / ((float) computeHorizontalScrollRange));
                showPassword.this.horizontalThumbLength = Math.min(width, (width * width) / computeHorizontalScrollRange);
            }
            // A drag in progress (state 2) is left alone, so scrolling caused by the drag does not
            // end it.
            if (showPassword.this.state == 0 || showPassword.this.state == 1) {
                showPassword.this.setState(1);
            }
        }
    };
    /**
     * 0 for hidden, 1 for shown and idle, 2 for dragging a thumb.
     */
    int state = 0;
    final StateListDrawable verticalThumb;
    int verticalThumbLength;
    private final int verticalThumbWidth;
    private final int verticalTrackWidth;
    int verticalThumbPos;
    final Drawable verticalTrack;
    private final int[] verticalBounds = new int[2];
    /**
     * Host size recorded by onDrawOver; a change in either dimension resets the scrollbars.
     */
    int viewHeight = 0;
    boolean verticalVisible = false;
    int viewWidth = 0;

    /**
     * Settles animationState when a fade finishes: a final value of 0 means fully faded out, and
     * any other value means fully in.
     */
    final class AnimatorListener extends AnimatorListenerAdapter {
        private boolean canceled = false;

        AnimatorListener() {
        }

        @Override
        public final void onAnimationEnd(Animator animator) {
            // A cancelled run still reaches onAnimationEnd; the flag turns that end into a no-op
            // because the caller is about to start a new fade.
            if (this.canceled) {
                this.canceled = false;
            } else if (((Float) showPassword.this.animator.getAnimatedValue()).floatValue() == 0.0f) {
                showPassword.this.animationState = 0;
                showPassword.this.setState(0);
            } else {
                showPassword.this.animationState = 2;
                showPassword.this.recyclerView.invalidate();
            }
        }

        @Override
        public final void onAnimationCancel(Animator animator) {
            this.canceled = true;
        }
    }

    final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Maps the animated value to an alpha in 0 to 255, so 0.5 gives 127, then redraws the
            // host.
            int alpha = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
            showPassword.this.verticalThumb.setAlpha(alpha);
            showPassword.this.verticalTrack.setAlpha(alpha);
            showPassword.this.recyclerView.invalidate();
        }
    }

    /**
     * Each width is the drawable's intrinsic width but never less than minWidth. Attaching to the
     * host at the end registers all three callbacks, so scroll, touch and draw calls arrive as
     * soon as the object is built.
     */
    showPassword(stoptimertask recyclerView, StateListDrawable verticalThumb, Drawable verticalTrack, StateListDrawable horizontalThumb, Drawable horizontalTrack, int minWidth, int edgeMargin, int inset) {
        this.verticalThumb = verticalThumb;
        this.verticalTrack = verticalTrack;
        this.horizontalThumb = horizontalThumb;
        this.horizontalTrack = horizontalTrack;
        this.verticalThumbWidth = Math.max(minWidth, verticalThumb.getIntrinsicWidth());
        this.verticalTrackWidth = Math.max(minWidth, verticalTrack.getIntrinsicWidth());
        this.horizontalThumbWidth = Math.max(minWidth, horizontalThumb.getIntrinsicWidth());
        this.horizontalTrackWidth = Math.max(minWidth, horizontalTrack.getIntrinsicWidth());
        this.edgeMargin = edgeMargin;
        this.inset = inset;
        this.verticalThumb.setAlpha(255);
        this.verticalTrack.setAlpha(255);
        this.animator.addListener(new AnimatorListener());
        this.animator.addUpdateListener(new AnimatorUpdater());
        stoptimertask current = this.recyclerView;
        if (current != recyclerView) {
            if (current != null) {
                current.removeItemDecoration(this);
                this.recyclerView.removeOnItemTouchListener(this);
                this.recyclerView.removeOnScrollListener(this.scrollListener);
                this.recyclerView.removeCallbacks(this.hideRunnable);
            }
            this.recyclerView = recyclerView;
            this.recyclerView.addItemDecoration(this);
            this.recyclerView.addOnItemTouchListener(this);
            this.recyclerView.addOnScrollListener(this.scrollListener);
        }
    }

    /**
     * Order matters: the pressed state and the hide cancel are applied before show, and the old
     * state is compared before the last line overwrites it. Leaving a drag schedules the fade-out
     * after 1200 ms, and any other move to state 1 re-posts it at 1500 ms, so steady scrolling
     * keeps the bars up.
     */
    final void setState(int newState) {
        if (newState == 2 && this.state != 2) {
            this.verticalThumb.setState(STATE_PRESSED_STATE_SET);
            this.recyclerView.removeCallbacks(this.hideRunnable);
        }
        // Hiding only requests a redraw, while every nonzero state makes sure a fade-in is
        // running.
        if (newState == 0) {
            this.recyclerView.invalidate();
        } else {
            show();
        }
        if (this.state == 2 && newState != 2) {
            this.verticalThumb.setState(EMPTY_STATE_SET);
            this.recyclerView.removeCallbacks(this.hideRunnable);
            this.recyclerView.postDelayed(this.hideRunnable, 1200);
        } else if (newState == 1) {
            this.recyclerView.removeCallbacks(this.hideRunnable);
            this.recyclerView.postDelayed(this.hideRunnable, 1500);
        }
        this.state = newState;
    }

    /**
     * Starts a fade-in from the current opacity when the bars are faded out or fading out. When
     * they are already fading in or fully shown it returns without touching the animator.
     */
    private void show() {
        int i = this.animationState;
        if (i != 0) {
            if (i == 3) {
                this.animator.cancel();
            } else {
                return;
            }
        }
        this.animationState = 1;
        ValueAnimator valueAnimator = this.animator;
        ValueAnimator valueAnimator2 = this.animator;
        valueAnimator.setFloatValues(new float[]{((Float) valueAnimator2.getAnimatedValue()).floatValue(), 1.0f});
        this.animator.setDuration(500);
        this.animator.setStartDelay(0);
        this.animator.start();
    }

    /**
     * A size change counts as a reset: the new size is stored, the bars are hidden and nothing is
     * drawn this frame. Otherwise bars are drawn whenever a fade is active, using the geometry
     * cached by the scroll listener.
     */
    @Override
    public final void onDrawOver(Canvas canvas, stoptimertask parent, stoptimertask.State recyclerState) {
        if (this.viewWidth != this.recyclerView.getWidth() || this.viewHeight != this.recyclerView.getHeight()) {
            this.viewWidth = this.recyclerView.getWidth();
            this.viewHeight = this.recyclerView.getHeight();
            setState(0);
        } else if (this.animationState != 0) {
            if (this.verticalVisible) {
                int width = this.viewWidth;
                int thumbWidth = this.verticalThumbWidth;
                int left = width - thumbWidth;
                // Thumb bounds start at the origin and the canvas is translated so that the thumb
                // is centred on verticalThumbPos; with pos 375 and length 250 its top is 250.
                int top = this.verticalThumbPos - (this.verticalThumbLength / 2);
                this.verticalThumb.setBounds(0, 0, thumbWidth, this.verticalThumbLength);
                this.verticalTrack.setBounds(0, 0, this.verticalTrackWidth, this.viewHeight);
                // Layout direction 1 is right-to-left
                if (ApiRequestBody.getLayoutDirection(this.recyclerView) == 1) {
                    // In this direction the track sits at the left edge, and the thumb is mirrored
                    // by translating by its width and scaling x by -1, so it covers 0 to
                    // thumbWidth flipped. Each translate and scale is undone so that the
                    // horizontal bar below starts from the untouched canvas.
                    this.verticalTrack.draw(canvas);
                    canvas.translate((float) this.verticalThumbWidth, (float) top);
                    canvas.scale(-1.0f, 1.0f);
                    this.verticalThumb.draw(canvas);
                    canvas.scale(-1.0f, 1.0f);
                    canvas.translate((float) (-this.verticalThumbWidth), (float) (-top));
                } else {
                    // Left-to-right layout puts the track at viewWidth - thumbWidth, for example
                    // 1080 - 24 = 1056.
                    canvas.translate((float) left, 0.0f);
                    this.verticalTrack.draw(canvas);
                    canvas.translate(0.0f, (float) top);
                    this.verticalThumb.draw(canvas);
                    canvas.translate((float) (-left), (float) (-top));
                }
            }
            if (this.horizontalVisible) {
                // The horizontal bar runs along the bottom edge, with its thumb centred on
                // horizontalThumbPos.
                int top = this.viewHeight - this.horizontalThumbWidth;
                int left = this.horizontalThumbPos - (this.horizontalThumbLength / 2);
                this.horizontalThumb.setBounds(0, 0, this.horizontalThumbLength, this.horizontalThumbWidth);
                this.horizontalTrack.setBounds(0, 0, this.viewWidth, this.horizontalTrackWidth);
                canvas.translate(0.0f, (float) top);
                this.horizontalTrack.draw(canvas);
                canvas.translate((float) left, 0.0f);
                this.horizontalThumb.draw(canvas);
                canvas.translate((float) (-left), (float) (-top));
            }
        }
    }

    /**
     * Claims a gesture only on a press (action 0) that lands on a thumb while the bars are shown,
     * and claims every event once dragging. When both thumbs are hit, the horizontal one wins.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int i = this.state;
        boolean z = false;
        if (i == 1) {
            boolean isOnVerticalThumb = isOnVerticalThumb(motionEvent.getX(), motionEvent.getY());
            boolean isOnHorizontalThumb = isOnHorizontalThumb(motionEvent.getX(), motionEvent.getY());
            if (motionEvent.getAction() == 0) {
                if (isOnHorizontalThumb) {
                    this.dragDirection = 1;
                    // The press coordinate is truncated to whole pixels before it serves as the
                    // drag origin.
                    this.downX = (float) ((int) motionEvent.getX());
                } else if (isOnVerticalThumb) {
                    this.dragDirection = 2;
                    this.downY = (float) ((int) motionEvent.getY());
                }
                if (isOnVerticalThumb || isOnHorizontalThumb) {
                    z = true;
                }
                if (z) {
                    setState(2);
                    return true;
                }
            }
        } else if (i == 2) {
            return true;
        }
        return false;
    }

    /**
     * Actions 0, 1 and 2 are the MotionEvent down, up and move codes. Up ends a drag and lets
     * setState post the 1200 ms hide. Move scrolls the host by the distance the finger has covered
     * since the last accepted position.
     */
    @Override
    public final void onTouchEvent(MotionEvent motionEvent) {
        if (this.state != 0) {
            if (motionEvent.getAction() == 0) {
                boolean isOnVerticalThumb = isOnVerticalThumb(motionEvent.getX(), motionEvent.getY());
                boolean isOnHorizontalThumb = isOnHorizontalThumb(motionEvent.getX(), motionEvent.getY());
                if (isOnVerticalThumb || isOnHorizontalThumb) {
                    if (isOnHorizontalThumb) {
                        this.dragDirection = 1;
                        this.downX = (float) ((int) motionEvent.getX());
                    } else if (isOnVerticalThumb) {
                        this.dragDirection = 2;
                        this.downY = (float) ((int) motionEvent.getY());
                    }
                    setState(2);
                }
            } else if (motionEvent.getAction() == 1 && this.state == 2) {
                this.downY = 0.0f;
                this.downX = 0.0f;
                setState(1);
                this.dragDirection = 0;
            } else if (motionEvent.getAction() == 2 && this.state == 2) {
                // Keeps the bars faded in while the finger moves, in case a fade-out had begun.
                show();
                int i = this.dragDirection;
                if (i == 1) {
                    float x = motionEvent.getX();
                    int[] bounds = this.horizontalBounds;
                    int margin = this.inset;
                    bounds[0] = margin;
                    bounds[1] = this.viewWidth - margin;
                    // The pointer is clamped to the inset range, then ignored if it lies within 2
                    // px of the current thumb centre, which avoids tiny scrolls.
                    float max = Math.max(bounds[0], Math.min(bounds[1], x));
                    if (Math.abs(((float) this.horizontalThumbPos) - max) >= 2.0f) {
                        int computeDragOffset = computeDragOffset(this.downX, max, bounds, this.recyclerView.computeHorizontalScrollRange(), this.recyclerView.computeHorizontalScrollOffset(), this.viewWidth);
                        if (computeDragOffset != 0) {
                            this.recyclerView.scrollBy(computeDragOffset, 0);
                        }
                        // downX advances only when a step was taken, so ignored moves are counted
                        // in the next accepted one.
                        this.downX = max;
                    }
                }
                if (i == 2) {
                    float y = motionEvent.getY();
                    int[] bounds2 = this.verticalBounds;
                    int margin2 = this.inset;
                    bounds2[0] = margin2;
                    bounds2[1] = this.viewHeight - margin2;
                    float max2 = Math.max(bounds2[0], Math.min(bounds2[1], y));
                    if (Math.abs(((float) this.verticalThumbPos) - max2) >= 2.0f) {
                        int computeDragOffset2 = computeDragOffset(this.downY, max2, bounds2, this.recyclerView.computeVerticalScrollRange(), this.recyclerView.computeVerticalScrollOffset(), this.viewHeight);
                        if (computeDragOffset2 != 0) {
                            this.recyclerView.scrollBy(0, computeDragOffset2);
                        }
                        this.downY = max2;
                    }
                }
            }
        }
    }

    /**
     * Scales finger movement along the track to a content scroll: with track 1000, range 4000 and
     * view 1000, a 50 px move gives 50 / 1000 * 3000 = 150. A zero-length track returns 0, and so
     * does any step whose target offset would reach maxScroll or go below 0, instead of a clamped
     * partial step.
     */
    private static int computeDragOffset(float oldPos, float newPos, int[] bounds, int scrollRange, int scrollOffset, int viewLength) {
        int trackLength = bounds[1] - bounds[0];
        if (trackLength == 0) {
            return 0;
        }
        int maxScroll = scrollRange - viewLength;
        int offset = (int) ((newPos - oldPos) / ((float) trackLength) * ((float) maxScroll));
        int target = scrollOffset + offset;
        if (target >= maxScroll || target < 0) {
            return 0;
        }
        return offset;
    }

    /**
     * The hit strip is the thumb width at the left edge in right-to-left layout and at the right
     * edge otherwise. Vertically it spans the thumb, ends included.
     */
    private boolean isOnVerticalThumb(float x, float y) {
        boolean rtl = true;
        if (ApiRequestBody.getLayoutDirection(this.recyclerView) != 1) {
            rtl = false;
        }
        if (rtl) {
            if (x > ((float) this.verticalThumbWidth)) {
                return false;
            }
        } else if (x < ((float) (this.viewWidth - this.verticalThumbWidth))) {
            return false;
        }
        int pos = this.verticalThumbPos;
        int length = this.verticalThumbLength;
        if (y < ((float) (pos - (length / 2))) || y > ((float) (pos + (length / 2)))) {
            return false;
        }
        return true;
    }

    /**
     * Hits the bottom strip of horizontalThumbWidth pixels, limited horizontally to the thumb span
     * with ends included.
     */
    private boolean isOnHorizontalThumb(float x, float y) {
        if (y < ((float) (this.viewHeight - this.horizontalThumbWidth))) {
            return false;
        }
        int pos = this.horizontalThumbPos;
        int length = this.horizontalThumbLength;
        if (x < ((float) (pos - (length / 2))) || x > ((float) (pos + (length / 2)))) {
            return false;
        }
        return true;
    }
}
