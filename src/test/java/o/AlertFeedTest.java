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
import com.sun.net.httpserver.HttpServer;
import com.telteno.key.common.internal.BusProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AlertFeedTest {

    /** A feed item in the shape AlertFeed and BreachAlertActivity read. */
    static String item(String id, String text, String date, String url) {
        return "{\"id\":\"" + id + "\",\"full_text\":\"" + text + "\",\"created_at\":\"" + date
                + "\",\"entities\":{\"hashtags\":[],\"urls\":[{\"expanded_url\":\"" + url + "\"}]}}";
    }

    static final String FEED = "[" + item("1300000000000000103", "Shop X leaked emails https://t.co/a", "Tue Mar 05 10:00:00 +0000 2024", "https://news.example/x")
            + "," + item("1300000000000000102", "Forum Y breached", "Tue Mar 05 08:00:00 +0000 2024", "https://news.example/y")
            + "," + item("1300000000000000100", "Bank Z phishing wave", "Mon Mar 04 12:00:00 +0000 2024", "https://news.example/z")
            + "," + item("1300000000000000099", "Old news", "Sun Mar 03 12:00:00 +0000 2024", "https://news.example/o") + "]";

    /** Serves the feed at /alerts on a free local port; status 500 when broken is set. */
    static HttpServer startFeedServer(boolean[] broken) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/alerts", exchange -> {
            byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
            if (broken[0]) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        AlertFeed.setFeedUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/alerts");
        return server;
    }

    public static final class Receiver {
        final List<AlertsEvent> events = new ArrayList<>();

        @Subscribe
        public void on(AlertsEvent event) {
            events.add(event);
        }
    }

    private final boolean[] broken = {false};
    private HttpServer server;
    private final Receiver receiver = new Receiver();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        AppPreferences.preferences.edit().clear().commit();
        AlertFeed.pendingCount = 0;
        server = startFeedServer(broken);
        BusProvider.getInstance().register(receiver);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(receiver);
        AlertFeed.setFeedUrl(null);
        server.stop(0);
    }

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
        assertEquals(4, load(true).tweets.size());
        assertEquals(0, AlertFeed.pendingCount);
        assertEquals(4, load(false).tweets.size());
        assertEquals(4, AlertFeed.pendingCount);
    }

    @Test
    public void serverErrorIsPostedAndKeepsTheCount() throws Exception {
        AlertFeed.pendingCount = 3;
        broken[0] = true;
        AlertsEvent event = load(false);
        assertNotNull(event.error);
        assertTrue(event.error, event.error.contains("500"));
        assertEquals(3, AlertFeed.pendingCount);
    }
}
