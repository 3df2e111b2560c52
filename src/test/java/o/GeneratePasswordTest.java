package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telteno.key.R;
import com.telteno.key.common.internal.pojo.Ticket;
import com.telteno.key.mainscreens.ActivityMain;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.AppPreferences;
import app.LicenseManager;

/** The ID Protection main screen: what it shows, which tab it opens, and what it does without a session. */
@RunWith(RobolectricTestRunner.class)
public class GeneratePasswordTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        LicenseManager.getInstance().session = "session";
        TicketProvider.ticket = null;
    }

    @After
    public void tearDown() {
        LicenseManager.getInstance().session = null;
        TicketProvider.ticket = null;
    }

    private generatePassword start() {
        return Robolectric.buildActivity(generatePassword.class).setup().get();
    }

    @Test
    public void showsTitleBottomNavigationAndDrawerItems() {
        generatePassword hub = start();

        assertEquals("ID PROTECTION", hub.getSupportActionBar().getTitle().toString());
        BottomNavigationView nav = hub.findViewById(R.id.bottom_navigation);
        assertEquals(View.VISIBLE, nav.getVisibility());
        // ID protection mode drops the settings tab and keeps ID protection and passwords
        assertNotNull(nav.getMenu().findItem(R.id.nav_idp));
        assertNotNull(nav.getMenu().findItem(R.id.nav_passwords));
        assertNull(nav.getMenu().findItem(R.id.nav_settings));
        assertEquals("Passwords", ((TextView) hub.findViewById(R.id.drawer_passwords).findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, hub.findViewById(R.id.drawer_idp).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.drawer_apps).getVisibility());
        assertTrue(AppPreferences.preferences.getBoolean("idp_full_enable", false));
        assertFalse(hub.isFinishing());
    }

    @Test
    public void storedMainViewSelectsItsTab() {
        assertEquals(R.id.nav_idp, ((BottomNavigationView) start().findViewById(R.id.bottom_navigation)).getSelectedItemId());

        AppPreferences.putInt("idp_main_view", HttpClient.KEY_FRAGMENT.getCode());
        assertEquals(R.id.nav_passwords, ((BottomNavigationView) start().findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void withoutTicketTheSubscriptionShowsInactiveAndCardsAreOff() {
        generatePassword hub = start();

        assertEquals("Subscription inactive", ((TextView) hub.findViewById(R.id.subscription_end)).getText().toString());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.subscription_upgrade).getVisibility());
        assertFalse(hub.findViewById(R.id.drawer_credit_cards).isEnabled());
    }

    @Test
    public void withRunningTicketUpgradeIsHiddenAndCardsAreOn() {
        Ticket ticket = new Ticket();
        ticket.endDate = Calendar.getInstance();
        ticket.endDate.add(Calendar.DAY_OF_YEAR, 30);
        TicketProvider.ticket = ticket;

        generatePassword hub = start();

        assertEquals(View.GONE, hub.findViewById(R.id.subscription_upgrade).getVisibility());
        assertTrue(hub.findViewById(R.id.drawer_credit_cards).isEnabled());
    }

    @Test
    public void withoutSessionItOpensTheStartScreenAndCloses() {
        LicenseManager.getInstance().session = null;

        generatePassword hub = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void versionsCompareByNumberAndExpiredDatesAreEmpty() {
        assertTrue(toJson.isNewerVersion("2013-07-01", "2019-01-15"));
        assertTrue(toJson.isNewerVersion("6.8.9", "6.8.149"));
        assertFalse(toJson.isNewerVersion("2019-01-15", "2019-01-15"));
        assertEquals("", toJson.formatDate(new Date(System.currentTimeMillis() - 1000)));
        assertFalse(toJson.formatDate(new Date(System.currentTimeMillis() + 86_400_000L)).isEmpty());
    }
}
