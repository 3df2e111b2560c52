/*
 * A mutable holder shared by the rate bar's click listeners. They read the activity, the editor
 * and the bar view from it, and hide removes the view. The fields are public and filled in after
 * construction; only activity is fixed at creation.
 */
package o;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;

/** Settings and state of the "rate this app" bar the main screen shows after enough launches. */
public final class RateBarSettings {
    public final Activity activity;
    public String promptText;
    public SharedPreferences prefs;
    /**
     * The editor the rate click writes the clicked flag through; it is null until assigned.
     */
    public SharedPreferences.Editor read;
    public String packageName;
    /**
     * The launch count at which the bar can first appear, as RatePromptMode describes.
     */
    public int minLaunches = 5;
    public RatePromptMode promptMode = RatePromptMode.EXPONENTIAL;
    public RateBarTheme theme = RateBarTheme.DARK;
    /** Time to wait after a recorded crash (ms). */
    public long crashDelay = 0L;
    /** Monitored time the app must have run before a prompt (ms). */
    public long minMonitorTotal = 0L;
    /** Shortest time between two launch counts (ms). */
    public long minCountInterval = 0L;
    /** Age the install must reach before a prompt (ms). */
    public long minInstallAge = 0L;
    /**
     * The bar on screen; hide does nothing while this is null or detached.
     */
    public ViewGroup rateView;

    public RateBarSettings(Activity activity) {
        this.activity = activity;
    }

    /** Takes the bar off the screen. */
    void hide() {
        // The parent check makes a repeated hide, or a hide before the bar was added, do nothing.
        if (rateView != null && rateView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rateView.getParent()).removeView(rateView);
        }
    }
}
