/*
 * Chooses and loads a fragment's enter or exit animation, and keeps a removed fragment's view on
 * screen until its animation ends. loadAnimation first lets the fragment supply its own Animation
 * or Animator. Otherwise it loads a resource chosen from the fragment's settings or from the
 * transition value, wraps it in AnimationOrAnimator, or returns null. DelayedEndViewTransition
 * wraps a view Animation and ends the container's view transition only after that animation has
 * finished.
 */
package o;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import androidx.fragment.app.Fragment;

final class FragmentAnimations {
    static AnimationOrAnimator loadAnimation(Context context,
                                             Fragment fragment,
                                             boolean z,
                                             boolean z2) {
        int nextTransition = fragment.getNextTransition();
        // z2 selects the pop pair and z selects enter over exit. For example, z2 false and z true
        // picks getEnterAnim.
        int enterAnim = z2 ? z ? fragment.getPopEnterAnim() : fragment.getPopExitAnim() : z ? fragment.getEnterAnim() : fragment.getExitAnim();
        fragment.setAnimations(0, 0, 0, 0);
        if (fragment.mContainer != null) {
            if (fragment.mContainer.getTag(R.id.visible_removing_fragment_view_tag) != null) {
                fragment.mContainer.setTag(R.id.visible_removing_fragment_view_tag, null);
            }
        }
        if (fragment.mContainer != null) {
            // A container with a LayoutTransition returns null here, and the fragment's own hooks
            // are never asked.
            if (fragment.mContainer.getLayoutTransition() != null) {
                return null;
            }
        }
        // The fragment's own Animation wins, then its Animator. A resource is loaded only when
        // both are null.
        Animation onCreateAnimation = fragment.onCreateAnimation(nextTransition, z, enterAnim);
        if (onCreateAnimation != null) {
            return new AnimationOrAnimator(onCreateAnimation);
        }
        Animator onCreateAnimator = fragment.onCreateAnimator(nextTransition, z, enterAnim);
        if (onCreateAnimator != null) {
            return new AnimationOrAnimator(onCreateAnimator);
        }
        // With no explicit resource, the transition value picks a default. 4097, 4099 and 8194 map
        // to the fragment open, fade and close resources. 8197 and 4100 read the activity close
        // and open animations from the platform Animation_Activity style. Any other nonzero value
        // gives -1.
        if (enterAnim == 0) {
            if (nextTransition != 0) {
                switch (nextTransition) {
                    case 4097:
                        enterAnim = z ? R.anim.fragment_open_enter : R.anim.fragment_open_exit;
                        break;
                    case 4099:
                        enterAnim = z ? R.anim.fragment_fade_enter : R.anim.fragment_fade_exit;
                        break;
                    case 8194:
                        enterAnim = z ? R.anim.fragment_close_enter : R.anim.fragment_close_exit;
                        break;
                    case 8197:
                        if (!z) {
                            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{android.R.attr.activityCloseExitAnimation});
                            // getResourceId returns -1 when the attribute holds no resource. The
                            // TypedArray is recycled right after the read.
                            enterAnim = obtainStyledAttributes.getResourceId(0, -1);
                            obtainStyledAttributes.recycle();
                            break;
                        } else {
                            TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{android.R.attr.activityCloseEnterAnimation});
                            enterAnim = obtainStyledAttributes2.getResourceId(0, -1);
                            obtainStyledAttributes2.recycle();
                            break;
                        }
                    case 4100:
                        if (!z) {
                            TypedArray obtainStyledAttributes3 = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{android.R.attr.activityOpenExitAnimation});
                            enterAnim = obtainStyledAttributes3.getResourceId(0, -1);
                            obtainStyledAttributes3.recycle();
                            break;
                        } else {
                            TypedArray obtainStyledAttributes4 = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{android.R.attr.activityOpenEnterAnimation});
                            enterAnim = obtainStyledAttributes4.getResourceId(0, -1);
                            obtainStyledAttributes4.recycle();
                            break;
                        }
                    default:
                        enterAnim = -1;
                        break;
                }
            }
        }
        if (enterAnim != 0) {
            // The resource type name sets the order of attempts: an anim resource is tried as a
            // view Animation first, any other type as an Animator.
            boolean equals = "anim".equals(context.getResources().getResourceTypeName(enterAnim));
            Animation animation = null;
            boolean z3 = false;
            if (equals) {
                try {
                    animation = android.view.animation.AnimationUtils.loadAnimation(context, enterAnim);
                    if (animation != null) {
                        return new AnimationOrAnimator(animation);
                    }
                    // An anim resource that loads as null sets z3, which skips the Animator
                    // attempt, so the method returns null.
                    z3 = true;
                } catch (Resources.NotFoundException e) {
                    throw e;
                } catch (RuntimeException e2) {
                }
            }
            if (!z3) {
                try {
                    Animator loadAnimator = AnimatorInflater.loadAnimator(context, enterAnim);
                    if (loadAnimator != null) {
                        return new AnimationOrAnimator(loadAnimator);
                    }
                } catch (RuntimeException e3) {
                    // If the Animator inflater fails on an anim resource, that error is rethrown.
                    // For other types, the resource gets one more try as a view Animation.
                    if (equals) {
                        throw e3;
                    }
                    animation = android.view.animation.AnimationUtils.loadAnimation(context, enterAnim);
                    if (animation != null) {
                        return new AnimationOrAnimator(animation);
                    }
                }
            }
        }
        return null;
    }
    /**
     * Holds exactly one of a view Animation or an Animator, and the other field is null. Passing
     * null to either constructor throws IllegalStateException.
     */
    static final class AnimationOrAnimator {
        public final Animation animation;
        public final Animator animator;

        AnimationOrAnimator(Animation animation2) {
            this.animation = animation2;
            this.animator = null;
            if (animation2 == null) {
                throw new IllegalStateException("Animation cannot be null");
            }
        }

        AnimationOrAnimator(Animator animator2) {
            this.animation = null;
            this.animator = animator2;
            if (animator2 == null) {
                throw new IllegalStateException("Animator cannot be null");
            }
        }
    }

    /**
     * Animation set that delays endViewTransition on the container, so the view stays attached
     * while the wrapped animation is still drawing.
     */
    static final class DelayedEndViewTransition extends AnimationSet implements Runnable {
        private boolean ended;
        private boolean finished;
        private final ViewGroup container;
        private boolean shouldPost = true;
        private final View view;

        @Override
        public final void run() {
            // run ends the transition once the animation has finished, or once a posted cycle
            // passes with no frame drawn. Otherwise it clears shouldPost and posts itself again,
            // so each drawn frame, which sets shouldPost back to true, buys one more cycle.
            if (this.finished || !this.shouldPost) {
                this.container.endViewTransition(this.view);
                this.ended = true;
                return;
            }
            this.shouldPost = false;
            this.container.post(this);
        }

        DelayedEndViewTransition(Animation animation, ViewGroup viewGroup, View view2) {
            super(false);
            this.container = viewGroup;
            this.view = view2;
            addAnimation(animation);
            // Posting here starts the polling loop in run.
            viewGroup.post(this);
        }

        @Override
        public final boolean getTransformation(long j, Transformation transformation) {
            this.shouldPost = true;
            if (this.finished) {
                // After finishing, this returns true until run has ended the transition, which
                // keeps the view being drawn until then.
                return !this.ended;
            }
            // When the wrapped animation reports it is done, finished is set and this runnable is
            // passed to ViewRunner.schedule with the container. True is still returned for this
            // last frame.
            if (!super.getTransformation(j, transformation)) {
                this.finished = true;
                ViewRunner.schedule(this.container, this);
            }
            return true;
        }

        @Override
        public final boolean getTransformation(long j, Transformation transformation, float f) {
            // Same steps as the two-argument overload, for the variant with a scale factor.
            this.shouldPost = true;
            if (this.finished) {
                return !this.ended;
            }
            if (!super.getTransformation(j, transformation, f)) {
                this.finished = true;
                ViewRunner.schedule(this.container, this);
            }
            return true;
        }
    }
}
