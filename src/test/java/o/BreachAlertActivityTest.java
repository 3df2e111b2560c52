package o;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class BreachAlertActivityTest {
    private HttpServer server;
    private ActivityController<BreachAlertActivity> controller;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        AppPreferences.preferences.edit().clear().commit();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = AlertFeedTest.startFeedServer(new boolean[]{false});
    }

    @After
    public void tearDown() {
        // Leaves the shared bus.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AlertFeed.setFeedUrl(null);
        server.stop(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFeedGroupedByDayAndMarksItSeen() throws Exception {
        AlertFeed.pendingCount = 5;
        controller = Robolectric.buildActivity(BreachAlertActivity.class).setup();
        BreachAlertActivity activity = controller.get();
        View loading = activity.findViewById(R.id.loading_layout);
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Three days: a header before each day's items.
        assertEquals(7, list.getAdapter().getItemCount());
        DateFormat day = DateFormat.getDateInstance(DateFormat.MEDIUM);
        assertEquals(day.format(new GregorianCalendar(2024, 2, 5).getTime()), text(list.getChildAt(0), R.id.date_item));
        assertEquals("Shop X leaked emails ", text(list.getChildAt(1), R.id.content_item));
        assertEquals("https://news.example/x", text(list.getChildAt(1), R.id.url_item));
        assertEquals("Forum Y breached", text(list.getChildAt(2), R.id.content_item));
        assertEquals(day.format(new GregorianCalendar(2024, 2, 4).getTime()), text(list.getChildAt(3), R.id.date_item));

        assertEquals("1300000000000000103", AppPreferences.getString("alert_since_id"));
        assertEquals(0, AlertFeed.pendingCount);

        // The explanation banner shows until it is closed once.
        View banner = activity.findViewById(R.id.banner_what_is);
        assertEquals(View.VISIBLE, banner.getVisibility());
        activity.findViewById(R.id.banner_cross).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("1", AppPreferences.getString("alert_what_is"));
    }
}
