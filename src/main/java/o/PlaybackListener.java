/*
 * Callbacks for playback events; the At variants carry an offset in milliseconds.
 */
package o;

public interface PlaybackListener {

    void onPlay();

    void onPause();

    void onPlayAt(final long offsetMillis);

    void onPauseAt(final long offsetMillis);

    void onStop();

    void onSkip();
}
