/*
 * Posted once for each load: error is null on success, and tweets starts empty, so a failed load
 * carries an empty list.
 */
package o;

import com.telteno.key.common.internal.http.TwitterTweet;

import java.util.ArrayList;

/** Bus event with the breach-alert feed items AlertFeed loaded, or the error that stopped it. */
public final class AlertsEvent {
    public final String error;
    public ArrayList<TwitterTweet> tweets = new ArrayList<>();

    public AlertsEvent(String error) {
        this.error = error;
    }
}
