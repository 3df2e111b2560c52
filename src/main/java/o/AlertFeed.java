/*
 * Fetches the alert feed over HTTP on one background thread, then hands the parsed list to
 * received on the main thread and posts one AlertsEvent on the bus for each load. received filters
 * the items against the stored alert_since_id and updates pendingCount. The count and the event
 * are therefore always changed together on the main thread. The feed URL comes from setFeedUrl or,
 * when none is set, from the alert_feed_url string, and it is read once at the start of each load.
 */
package o;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.http.TwitterTweet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.AppPreferences;

/**
 * Loads the breach-alert news feed (a JSON array of items, newest first) from the feed server
 * named by the alert_feed_url string, posts it on the bus as an AlertsEvent, and keeps the count of
 * alerts newer than the last one shown ("alert_since_id") for the main screen's badge.
 */
public final class AlertFeed {
    /** Alerts not yet seen; BreachAlertActivity sets it back to 0 once it shows the feed. */
    public static int pendingCount;

    /**
     * A single thread, so loads run one after another in the order they were started and never
     * overlap.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private static String feedUrl;

    private AlertFeed() {
    }

    /** Points the feed at another server; null goes back to the alert_feed_url string. */
    public static synchronized void setFeedUrl(String url) {
        feedUrl = url;
    }

    /**
     * Fetches the feed in the background and posts the event on the main thread. With
     * suppressCount (the feed screen itself) every item is delivered and the count is left alone;
     * otherwise only the items newer than the last seen one are delivered and counted.
     */
    public static void load(Context context, final boolean suppressCount) {
        final String url;
        synchronized (AlertFeed.class) {
            // Same monitor as the static synchronized setFeedUrl, so a URL set on another thread
            // is seen here; a later change does not affect a load already started.
            url = feedUrl != null ? feedUrl : context.getString(R.string.alert_feed_url);
        }
        // Main-looper handler: the event is posted, and pendingCount written, on the main thread
        // even though the fetch runs in the background.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<TwitterTweet> fetched = null;
                String error = null;
                try {
                    fetched = fetch(url);
                } catch (IOException | JsonParseException e) {
                    error = e.toString();
                }
                final ArrayList<TwitterTweet> items = fetched;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertsEvent event = new AlertsEvent(failure);
                        // On failure items is null, so the event keeps its empty tweets list and
                        // carries only the error.
                        if (items != null) {
                            event.tweets = received(items, suppressCount);
                        }
                        BusProvider.getInstance().post(event);
                    }
                });
            }
        });
    }

    /** The items to deliver; a refresh that finds new items sets pendingCount to their number. */
    static ArrayList<TwitterTweet> received(ArrayList<TwitterTweet> items, boolean suppressCount) {
        if (suppressCount) {
            return items;
        }
        String sinceId = AppPreferences.getString("alert_since_id");
        ArrayList<TwitterTweet> output = new ArrayList<>();
        for (TwitterTweet item : items) {
            // Example: with alert_since_id "100" and ids "102", "101", "100", the first two are
            // kept and pendingCount becomes 2. With no stored id, every item is kept and counted.
            if (sinceId.isEmpty() || isNewer(item.getId(), sinceId)) {
                output.add(item);
            }
        }
        // An empty result leaves pendingCount as it was, so a refresh that finds nothing new does
        // not clear the badge.
        if (output.size() > 0) {
            pendingCount = output.size();
        }
        return output;
    }

    // Feed ids are increasing decimal numbers, too long for a long.
    private static boolean isNewer(String id, String sinceId) {
        try {
            return new BigInteger(id).compareTo(new BigInteger(sinceId)) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static ArrayList<TwitterTweet> fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15-second limits on connecting and on each read. Exceeding either throws an IOException,
        // which load reports as an error.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 fails the load, with the code in the message.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Alert feed answered HTTP " + code);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                ArrayList<TwitterTweet> items = new Gson().fromJson(reader, new TypeToken<ArrayList<TwitterTweet>>() {
                }.getType());
                // Gson returns null for an empty body, which is reported as an error rather than
                // as an empty feed.
                if (items == null) {
                    throw new IOException("Alert feed is empty");
                }
                return items;
            }
        } finally {
            // Runs on success and on every failure path, after the reader has been closed.
            connection.disconnect();
        }
    }
}
