/*
 * Drives AlertFeed.load against an AlertFeedStandIn and captures the AlertsEvent it posts on the
 * shared Otto bus through Receiver. Preferences and the static pendingCount are cleared before
 * each test, and the feed URL and receiver are undone after, because all of them are process-wide.
 * The tests pin four things: how alert_since_id decides which items count toward pendingCount,
 * that suppressCount leaves the count at zero, and that failures post an event with an error and
 * keep the count.
 */
package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.squareup.otto.Subscribe;
import com.telteno.key.common.internal.BusProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.AppPreferences;
import stubs.AlertFeedStandIn;

@RunWith(RobolectricTestRunner.class)
public class AlertFeedTest {

    /**
     * Registered on the bus in setUp; Otto calls on() for each posted AlertsEvent, and the list
     * keeps them in arrival order so load() can pick the new one by index.
     */
    public static final class Receiver {
        final List<AlertsEvent> events = new ArrayList<>();

        @Subscribe
        public void on(AlertsEvent event) {
            events.add(event);
        }
    }

    private AlertFeedStandIn feed;
    private final Receiver receiver = new Receiver();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        // commit() is synchronous, so the clear is complete before the test writes anything.
        AppPreferences.preferences.edit().clear().commit();
        AlertFeed.pendingCount = 0;
        feed = new AlertFeedStandIn(0);
        AlertFeed.setFeedUrl(feed.url());
        BusProvider.getInstance().register(receiver);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(receiver);
        AlertFeed.setFeedUrl(null);
        feed.close();
    }

    /**
     * Notes how many events came before, starts the load, then alternates a 50 ms sleep with a
     * main-looper idle for up to 100 rounds until one more event arrives. Asserting exactly one
     * new event catches both a missing post and a doubled one.
     */
    private AlertsEvent load(boolean suppressCount) throws InterruptedException {
        int before = receiver.events.size();
        AlertFeed.load(context, suppressCount);
        for (int i = 0; i < 100 && receiver.events.size() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before + 1, receiver.events.size());
        return receiver.events.get(before);
    }

    @Test
    public void badgeCountsOnlyAlertsNewerThanTheLastSeenOne() throws Exception {
        // Two of the feed's item ids are above this one. Only those two come back in tweets,
        // newest first, and the badge count becomes 2.
        AppPreferences.put("alert_since_id", "1300000000000000100");
        AlertsEvent event = load(false);
        assertNull(event.error);
        assertEquals(2, event.tweets.size());
        assertEquals("1300000000000000103", event.tweets.get(0).getId());
        assertEquals(2, AlertFeed.pendingCount);

        // Nothing newer than the newest item leaves the count as it was.
        AppPreferences.put("alert_since_id", "1300000000000000103");
        assertEquals(0, load(false).tweets.size());
        assertEquals(2, AlertFeed.pendingCount);
    }

    @Test
    public void neverSeenFeedCountsEverythingButTheFeedScreenCountsNothing() throws Exception {
        // With no stored since id every item counts: suppressCount true still returns all four
        // items but leaves the count at 0, while false sets it to 4.
        assertEquals(4, load(true).tweets.size());
        assertEquals(0, AlertFeed.pendingCount);
        assertEquals(4, load(false).tweets.size());
        assertEquals(4, AlertFeed.pendingCount);
    }

    @Test
    public void serverErrorIsPostedAndKeepsTheCount() throws Exception {
        AlertFeed.pendingCount = 3;
        AlertFeed.setFeedUrl(feed.url().replace("/alerts", "/gone"));
        AlertsEvent event = load(false);
        assertNotNull(event.error);
        assertTrue(event.error, event.error.contains("404"));
        assertEquals(3, AlertFeed.pendingCount);

        // With the feed down the failure is posted as well.
        AlertFeed.setFeedUrl(feed.url());
        // Closing the feed makes the connection itself fail, rather than returning an error
        // status.
        feed.close();
        assertNotNull(load(false).error);
        assertEquals(3, AlertFeed.pendingCount);
    }
}
