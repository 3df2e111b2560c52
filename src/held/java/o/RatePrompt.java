/*
 * Holds the state of a rating prompt: the host activity, preference storage and its editor, the
 * container view, and display settings such as theme and hiding type. Click listeners read these
 * public fields and call fadeOut, which animates the container out and then, through
 * FadeOutListener, removes its children. The constructor sets defaults: exponential hiding, dark
 * theme, index 0 and disabled. Fields such as prefs, editor and container stay null until
 * assigned.
 */
package o;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class RatePrompt {
    public Activity activity;
    public long delayMillis;
    public boolean dismissed;
    public HidingType hidingType;
    public int index;
    public long lastTime;
    public Listener listener;
    public String message;
    public int maxCount = 5;
    public int count = 0;
    public long startTime;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public long writeTime;
    public String packageName;
    public boolean enabled;
    public PromptTheme theme;
    public ViewGroup container;

    public interface Listener {

    }

    public RatePrompt(Activity activity) {
        this.hidingType = HidingType.EXPONENTIAL;
        this.index = 0;
        this.theme = PromptTheme.DARK;
        this.enabled = false;
        this.activity = activity;
    }

    /**
     * Loads the fade_out animation from the activity's resources and starts it on viewGroup. The
     * attached FadeOutListener clears the group's children only once the animation ends.
     */
    static void fadeOut(RatePrompt callback, ViewGroup viewGroup) {
        if (callback.enabled) {
        }
        Animation outAnimation = AnimationUtils.loadAnimation(callback.activity, R.anim.fade_out);
        outAnimation.setAnimationListener(new FadeOutListener(callback, viewGroup));
        viewGroup.startAnimation(outAnimation);
    }
}
