package o;

import kotlin.Unit;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.DefaultContextExtKt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telteno.key.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.AppPreferences;
import app.VaultData;
import app.VaultManager;
import stubs.AlertFeedStandIn;

/** The breach news feed, opened from the main screen's drawer and fed by the news feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BreachAlertActivityTest {
    private AlertFeedStandIn feed;
    /**
     * Kept so tearDown can drive the opened activity through pause, stop and destroy.
     */
    private ActivityController<BreachAlertActivity> controller;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        AppPreferences.preferences.edit().clear().commit();
        AppContextHolder.setContext(context);
        com.telteno.key.common.internal.http.HttpClient.init(context);
        VaultManager.getInstance(context).reset();
        // A non-null session is set before the hub activity is built, and tearDown clears it
        // again.
        VaultManager.getInstance().session = new VaultData();
        DefaultContextExtKt.startKoin(koin -> {
            KoinExtKt.androidContext(koin, context);
            koin.modules(IabManagerSetupKt.getConfigs());
            return Unit.INSTANCE;
        });
        // Day headers use the default zone, so fixing it to UTC keeps posts on the days asserted
        // below whatever the machine's zone is.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Reset because the count is static and tests set their own starting value.
        AlertFeed.pendingCount = 0;
        feed = new AlertFeedStandIn(0);
        AlertFeed.setFeedUrl(feed.url());
    }

    @After
    public void tearDown() {
        // Leaves the shared bus.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        DefaultContextExtKt.stopKoin();
        VaultManager.getInstance().session = null;
        AlertFeed.setFeedUrl(null);
        feed.close();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the feed as the drawer's breach alerts row does and waits until its loading overlay goes. */
    private BreachAlertActivity openFromDrawer() throws InterruptedException {
        // The hub screen that holds the drawer; its breach alerts row is clicked directly.
        generatePassword hub = Robolectric.buildActivity(generatePassword.class).setup().get();
        hub.findViewById(R.id.drawer_breach_alerts).performClick();
        // The main screen closes its drawer first and starts the screen 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(BreachAlertActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(BreachAlertActivity.class, intent).setup();
        BreachAlertActivity activity = controller.get();
        View loading = activity.findViewById(R.id.loading_layout);
        // Up to 100 rounds of a 50 ms sleep for the network thread plus a main-looper idle to
        // deliver the result; GONE is asserted afterwards, so a timeout fails here.
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());
        return activity;
    }

    @Test
    public void drawerOpensTheFeedGroupedByDayAndSharesAPost() throws Exception {
        AlertFeed.pendingCount = 5;
        BreachAlertActivity activity = openFromDrawer();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // RecyclerView creates child views only after measure and layout, and the tall fixed
        // height lets getChildAt reach the rows checked below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Three days: a header before each day's posts.
        assertEquals(7, list.getAdapter().getItemCount());
        // The 7 items are 3 headers plus 4 posts: children 0, 3 and 5 are headers, and the others
        // are posts.
        DateFormat day = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // GregorianCalendar months are zero-based, so month index 2 is the third month.
        assertEquals(day.format(new GregorianCalendar(2024, 2, 5).getTime()), text(list.getChildAt(0), R.id.date_item));
        // The link in the text is cut off; the row shows the post's expanded link instead.
        assertEquals("Online shop Northwind confirms a leak of 1.2 million customer emails ", text(list.getChildAt(1), R.id.content_item));
        assertEquals("https://news.example/northwind-leak", text(list.getChildAt(1), R.id.url_item));
        assertEquals("Hobby pilots' forum breached: hashed passwords exposed", text(list.getChildAt(2), R.id.content_item));
        assertEquals(day.format(new GregorianCalendar(2024, 2, 4).getTime()), text(list.getChildAt(3), R.id.date_item));
        // A post without a link gets an empty one.
        assertEquals("", text(list.getChildAt(4), R.id.url_item));
        assertEquals(day.format(new GregorianCalendar(2024, 2, 3).getTime()), text(list.getChildAt(5), R.id.date_item));

        // The newest post's id becomes the last seen one, and the count of 5 set above drops to 0.
        assertEquals("1300000000000000103", AppPreferences.getString("alert_since_id"));
        assertEquals(0, AlertFeed.pendingCount);

        // Sharing goes through the chooser with a plain-text send of the post and its link.
        ComponentName mail = new ComponentName("mail", "mail.Compose");
        // Registers an activity that accepts plain-text ACTION_SEND, so a send target exists when
        // share is tapped.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, send);
        list.getChildAt(1).findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The shared text is the row's content, then a newline, then the expanded link; the
        // content's trailing space is kept.
        assertEquals("Online shop Northwind confirms a leak of 1.2 million customer emails \nhttps://news.example/northwind-leak",
                sent.getStringExtra(Intent.EXTRA_TEXT));

        // The explanation banner shows until it is closed once.
        View banner = activity.findViewById(R.id.banner_what_is);
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.findViewById(R.id.banner_cross).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // Stored as a preference, so the closed state outlives this activity.
        assertEquals("1", AppPreferences.getString("alert_what_is"));
    }

    @Test
    public void withTheFeedDownTheListStaysEmptyAndTheCountStays() throws Exception {
        // Closed before opening, so the load fails.
        feed.close();
        AlertFeed.pendingCount = 2;
        BreachAlertActivity activity = openFromDrawer();

        // No adapter is ever set, and alert_since_id stays empty because setUp cleared
        // preferences.
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
        assertEquals(2, AlertFeed.pendingCount);
        assertEquals("", AppPreferences.getString("alert_since_id"));
    }
}
