/*
 * Captures the arguments of a children load so that the call can run later. When run executes, it
 * passes all eight stored values unchanged to the scheduler's loadChildren. The Bundle is held by
 * reference, so any change made to it before run executes is seen by that call.
 */
package o;

import android.os.Bundle;

final class LoadChildrenTask implements Runnable {
    private final CalendarScheduler scheduler;
    private final String mediaId;
    private final String queueTitle;
    private final long showId;
    private final Bundle playerPrefs;
    private final boolean forceRefresh;
    private final boolean fromMiniPlayer;
    private final boolean isPlaylist;
    private final String source;

    LoadChildrenTask(CalendarScheduler scheduler, String mediaId, String queueTitle, long showId, Bundle playerPrefs,
                            boolean forceRefresh, boolean fromMiniPlayer, boolean isPlaylist, String source) {
        this.scheduler = scheduler;
        this.mediaId = mediaId;
        this.queueTitle = queueTitle;
        this.showId = showId;
        this.playerPrefs = playerPrefs;
        this.forceRefresh = forceRefresh;
        this.fromMiniPlayer = fromMiniPlayer;
        this.isPlaylist = isPlaylist;
        this.source = source;
    }

    @Override
    public final void run() {
        this.scheduler.loadChildren(this.mediaId, this.queueTitle, this.showId, this.playerPrefs, this.forceRefresh, this.fromMiniPlayer, this.isPlaylist, this.source);
    }
}
