/*
 * Robolectric tests for the generatePassword activity, run against the static AppPreferences,
 * VaultManager, HttpClient and Koin state that setUp prepares. Each test may first put a ticket on
 * the vault or drop the session, then starts the activity through start. It then checks views, the
 * selected tab or the next started intent. tearDown stops Koin and clears the session, ticket and
 * ticket list, because VaultManager keeps them between tests. A last test covers
 * toJson.isNewerVersion.
 */
package o;

import kotlin.Unit;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.DefaultContextExtKt;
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
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telteno.key.R;
import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.pojo.Ticket;
import com.telteno.key.mainscreens.ActivityMain;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.AppPreferences;
import app.FaultyPasswordEvent;
import app.VaultData;
import app.TicketReceivedEvent;
import app.VaultManager;

/** The ID Protection main screen: what it shows, which tab it opens, and what it does without a session. */
@RunWith(RobolectricTestRunner.class)
public class GeneratePasswordTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // AppPreferences reads and writes through this static field, so it must be set before any
        // activity starts.
        AppPreferences.preferences = context.getSharedPreferences("KeyStorage", Context.MODE_PRIVATE);
        // A session must exist before start, or the activity leaves for ActivityMain, as
        // withoutSessionItOpensTheStartScreenAndCloses shows.
        VaultManager.getInstance().session = new VaultData();
        AppContextHolder.setContext(context);
        com.telteno.key.common.internal.http.HttpClient.init(context);
        VaultManager.getInstance(context).reset();
        // Koin is started from Java through its Kotlin extension classes, so the lambda has to
        // return Unit.INSTANCE to fit the Kotlin function type.
        DefaultContextExtKt.startKoin(koin -> {
            KoinExtKt.androidContext(koin, context);
            koin.modules(IabManagerSetupKt.getConfigs());
            return Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() {
        // Koin is global, so without stopKoin the next setUp's startKoin would fail.
        DefaultContextExtKt.stopKoin();
        VaultManager.getInstance().session = null;
        VaultManager.getInstance().vault.ticket = null;
        // The ticket list is cleared as well, since the vault singleton would otherwise carry it
        // into the next test.
        VaultManager.getInstance().vault.tickets.clear();
    }

    /** A sync ticket granted now and running for 30 days. */
    private static Ticket runningTicket() {
        Ticket ticket = new Ticket();
        ticket.feature = Ticket.SYNC;
        ticket.verificationStatus = Ticket.VALID;
        ticket.product = "key.inapp";
        ticket.iapsAppId = "key.inapp";
        ticket.subscriptionLength = "30";
        // Epoch seconds of now, so with a 30-day length the ticket ends about 30 days ahead and
        // counts as running.
        ticket.time = String.valueOf(System.currentTimeMillis() / 1000L);
        return ticket;
    }

    private generatePassword start() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // views are laid out for the assertions.
        return Robolectric.buildActivity(generatePassword.class).setup().get();
    }

    @Test
    public void showsTitleBottomNavigationAndDrawerItems() {
        generatePassword hub = start();

        // The ID-protection tab, loaded at start, titles the screen.
        assertEquals(hub.getString(R.string.idp_monitoring), hub.getSupportActionBar().getTitle().toString());
        BottomNavigationView nav = hub.findViewById(R.id.bottom_navigation);
        assertEquals(View.VISIBLE, nav.getVisibility());
        // ID protection mode drops the settings tab and keeps ID protection and passwords
        assertNotNull(nav.getMenu().findItem(R.id.nav_idp));
        assertNotNull(nav.getMenu().findItem(R.id.nav_passwords));
        assertNull(nav.getMenu().findItem(R.id.nav_settings));
        assertEquals("Passwords", ((TextView) hub.findViewById(R.id.drawer_passwords).findViewById(R.id.text)).getText().toString());
        // Both drawer rows are GONE in this mode, leaving passwords as the drawer entry checked
        // above.
        assertEquals(View.GONE, hub.findViewById(R.id.drawer_idp).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.drawer_apps).getVisibility());
        // The default of false proves that starting the activity wrote idp_full_enable as true.
        assertTrue(AppPreferences.preferences.getBoolean("idp_full_enable", false));
        assertFalse(hub.isFinishing());
    }

    @Test
    public void storedMainViewSelectsItsTab() {
        // With nothing stored under idp_main_view, the ID-protection tab is selected.
        assertEquals(R.id.nav_idp, ((BottomNavigationView) start().findViewById(R.id.bottom_navigation)).getSelectedItemId());

        // Storing the KEY_FRAGMENT code makes the next started activity select the passwords tab
        // instead.
        AppPreferences.putInt("idp_main_view", HttpClient.KEY_FRAGMENT.getCode());
        assertEquals(R.id.nav_passwords, ((BottomNavigationView) start().findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void withoutTicketTheSubscriptionShowsInactiveAndCardsAreOff() {
        generatePassword hub = start();

        assertEquals("Subscription inactive", ((TextView) hub.findViewById(R.id.subscription_end)).getText().toString());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.subscription_upgrade).getVisibility());
        // Without a ticket the credit-card drawer row is disabled, not hidden.
        assertFalse(hub.findViewById(R.id.drawer_credit_cards).isEnabled());
    }

    @Test
    public void withRunningTicketUpgradeIsHiddenAndCardsAreOn() {
        // Set before start, so the first layout already sees a running subscription.
        VaultManager.getInstance().vault.ticket = runningTicket();

        generatePassword hub = start();

        assertEquals(View.GONE, hub.findViewById(R.id.subscription_upgrade).getVisibility());
        assertTrue(hub.findViewById(R.id.drawer_credit_cards).isEnabled());
    }

    @Test
    public void withoutSessionItOpensTheStartScreenAndCloses() {
        VaultManager.getInstance().session = null;

        generatePassword hub = start();
        // The looper is advanced 300 ms so the posted move to ActivityMain can run before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void ticketEventFinishesDeferredLoading() {
        // isloaded false starts the activity in its waiting state, with the progress view shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), generatePassword.class).putExtra("isloaded", false);
        generatePassword hub = Robolectric.buildActivity(generatePassword.class, intent).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.hub_progress).getVisibility());

        Ticket ticket = runningTicket();
        // The vault holds the same running ticket the event carries, so the views the event
        // refreshes hide the upgrade row.
        VaultManager.getInstance().vault.ticket = ticket;
        // The handler is called directly, so it runs at once on the test thread without going
        // through the bus.
        hub.on(new TicketReceivedEvent(false, ticket));

        assertEquals(View.GONE, hub.findViewById(R.id.hub_progress).getVisibility());
        // ANDing the flags with FLAG_NOT_TOUCHABLE gives 0 only when that flag is cleared, so the
        // window accepts touches again once loading ends.
        assertEquals(0, hub.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertEquals(View.GONE, hub.findViewById(R.id.subscription_upgrade).getVisibility());
    }

    @Test
    public void wrongMasterPasswordSendsTheUserBackToLogin() {
        generatePassword hub = start();

        // Posted on the bus this time, so the event reaches the activity through its subscription.
        BusProvider.getInstance().post(new FaultyPasswordEvent());
        // 200 ms lets the delayed move to LoginActivity run before the next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals("o.LoginActivity", shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void versionsCompareByNumber() {
        // Parts compare as numbers, so 2019 beats 2013 although both are dashed strings.
        assertTrue(toJson.isNewerVersion("2013-07-01", "2019-01-15"));
        // The third parts decide: 149 > 9 as numbers, although as text 149 would sort before 9.
        assertTrue(toJson.isNewerVersion("6.8.9", "6.8.149"));
        // Equal versions are not newer, so the check is strict.
        assertFalse(toJson.isNewerVersion("2019-01-15", "2019-01-15"));
    }
}
