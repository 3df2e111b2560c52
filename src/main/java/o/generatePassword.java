/*
 * Runs the main hub screen: a navigation drawer with licence-dependent header rows, a bottom
 * navigation bar, a launch-counting rating prompt and the handlers for vault, licence and sync
 * events posted on the Otto bus. Setup happens in loadContentViews, which either posts a delayed
 * vault login with the password passed in the intent or, when the vault is already loaded, goes
 * straight to the terms check. The first TicketReceivedEvent finishes that login path and runs the
 * same refresh steps onResume runs later. The fields isLoaded, ticketInvalid, idProtectionMode and
 * masterPassword carry that state between lifecycle callbacks, event handlers and verification
 * callbacks. Every startActivity(Intent) made here goes through the override that closes the
 * drawer first.
 */
package o;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.telteno.key.common.internal.pojo.Blob;
import com.telteno.key.common.internal.pojo.Ticket;
import com.telteno.key.mainscreens.ActivityMain;
import com.squareup.otto.Subscribe;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.AppPreferences;
import app.BaseActivity;
import app.BiometricErrorDialog;
import app.BlobErrorEvent;
import app.BreachMonitorViewNegotiator;
import app.DebugLog;
import app.DecryptFailedEvent;
import app.FaultyPasswordEvent;
import app.IdEvent;
import app.VaultManager;
import app.LicenseStatusEvent;
import app.ResultCallback;
import app.SyncStatusEvent;
import app.TicketReceivedEvent;
import app.TimeUtil;
import app.VaultData;

/**
 * Main activity after login. It hosts the drawer, the bottom navigation and the fragments it
 * loads, and it is the listener for the biometric dialog's results.
 */
public class generatePassword extends BaseActivity implements BiometricErrorDialog.Listener, MainScreenHost {
    /**
     * Set as the very last step of loadContentViews and cleared first thing in onDestroy. It is
     * still null while setup runs, and it stays null when setup returned early on the EXIT extra.
     */
    public static generatePassword instance;
    /**
     * Returned by getUpstreamViewName.
     */
    private static String upstreamViewName = "Main view";
    /**
     * Holds the new-terms dialog so that checkEula does not open a second one while this one is
     * still showing. The dialog's OK button dismisses it through this field.
     */
    AlertDialog eolDialog;
    /**
     * Drawer root looked up in loadContentViews. The licence UI methods search their rows under
     * it, so they must not run before setup.
     */
    private RelativeLayout rootLayout;
    /**
     * Null until loadContentViews assigns it. startActivity and onPostCreate check for null;
     * onKeyDown and setDrawerEnabled do not.
     */
    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarToggle;
    /**
     * The fingerprint dialog currently offered, if any. onPause dismisses it and resets the field
     * to null.
     */
    private BiometricErrorDialog fingerprintDialog;
    private ProgressBar progressBar;
    /**
     * Becomes true after a licence ticket verifies successfully or a ticket of another product is
     * handled, and false again on error code "2". While it is true, refreshLicenseUi(true) does
     * not start another verification.
     */
    private boolean ticketInvalid = false;
    /**
     * Read from the "isloaded" extra, defaulting to true. False means the vault login still has to
     * happen here. The first TicketReceivedEvent sets it back to true, and until then leaving the
     * screen in onPause finishes the whole task.
     */
    private boolean isLoaded = true;
    private boolean unusedFlag = false;
    /**
     * Holds the id from IdEvent while the fingerprint dialog is pending. A non-empty value makes
     * onResume offer the dialog again and makes onDestroy clear the stored "master_password"
     * preference. The biometric callback empties it.
     */
    private String masterPassword = "";
    /**
     * Set to true at the start of loadContentViews, before anything reads it. It decides which
     * drawer row and which bottom navigation item survive, and it turns off ticket verification
     * and the subscribe snackbar.
     */
    private boolean idProtectionMode = false;
    private int ratingCount = 1;

    @Override
    public void loadContentViews() {
        getSupportActionBar().setTitle("ID PROTECTION");
        findViewById(R.id.hub_banner).setVisibility(View.GONE);
        idProtectionMode = true;
        boolean showImage = true;
        // With the header image, the drawer stacks top to bottom as header, scrolling rows,
        // favourites: the header is pinned to the top, the favourites to the bottom, and the
        // scroll view sits between the two.
        if (showImage) {
            LinearLayout elementHeader = findViewById(R.id.drawer_header);
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) elementHeader.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            elementHeader.setLayoutParams(lp);       // causes layout update

            FrameLayout favoriteLayout = findViewById(R.id.drawer_favorites);
            lp = (RelativeLayout.LayoutParams) favoriteLayout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            favoriteLayout.setLayoutParams(lp);

            ScrollView scroll = findViewById(R.id.drawer_scroll);
            lp = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, R.id.drawer_header);
            lp.addRule(RelativeLayout.ABOVE, R.id.drawer_favorites);
            scroll.setLayoutParams(lp);

            // The header's breach description gets a fixed background colour, and the thumbnail is
            // hidden in this layout.
            findViewById(R.id.header_breach_description).setBackgroundColor(Color.parseColor("#002164"));
            findViewById(R.id.header_thumb).setVisibility(View.GONE);
        } else {

            // Mirrored layout: the favourites sit at the top, the header at the bottom and the
            // scroll view between them, and the image spacer is hidden.
            LinearLayout elementHeader = findViewById(R.id.drawer_header);
            RelativeLayout.LayoutParams lp2 =
                    (RelativeLayout.LayoutParams) elementHeader.getLayoutParams();
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            elementHeader.setLayoutParams(lp2);       // causes layout update

            FrameLayout favoriteLayout = findViewById(R.id.drawer_favorites);
            lp2 = (RelativeLayout.LayoutParams) favoriteLayout.getLayoutParams();
            lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            favoriteLayout.setLayoutParams(lp2);

            ScrollView scroll = findViewById(R.id.drawer_scroll);
            lp2 = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
            lp2.addRule(RelativeLayout.ABOVE, R.id.drawer_header);
            lp2.addRule(RelativeLayout.BELOW, R.id.drawer_favorites);
            scroll.setLayoutParams(lp2);
            findViewById(R.id.header_image_spacer).setVisibility(View.GONE);
        }


        Intent intent = getIntent();

        // An EXIT extra finishes the activity before any view is wired. instance is never set in
        // that case, and drawerLayout and actionBarToggle stay null.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        // A missing extra counts as already loaded, which takes the terms-check branch further
        // down instead of the login branch.
        isLoaded = intent.getBooleanExtra("isloaded", true);
        progressBar = findViewById(R.id.hub_progress);
        // Without a vault session the app restarts at ActivityMain and the task is finished. No
        // return follows, so the rest of setup still runs on this activity before it goes away.
        boolean freshLogin = VaultManager.getInstance().session != null;
        if (!freshLogin) {
            startActivity(new Intent(this, ActivityMain.class));
            ActivityCompat.finishAffinity(this);
        }

        // Captured as final so the passwords row listener below can select a bottom navigation
        // item through it.
        final BottomNavigationView navView = findViewById(R.id.bottom_navigation);

        rootLayout = findViewById(R.id.drawer_root);
        DrawerLayout drawer = drawerLayout = findViewById(R.id.drawer_layout);

        // Invalidating the options menu on every open and close makes the action bar rebuild its
        // menu for the current drawer state.
        actionBarToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_closed) {
            @Override
            public final void onDrawerClosed(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            @Override
            public final void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }
        };
        drawer.addDrawerListener(actionBarToggle);

        // Selecting the item fires the NavigationItemListener set further down, which loads the
        // matching screen. The drawer is then closed directly.
        drawerLayout.findViewById(R.id.drawer_passwords).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                navView.setSelectedItemId(R.id.nav_passwords);
                drawerLayout.closeDrawer(Gravity.START);

            }
        });
        View passwordButton = drawerLayout.findViewById(R.id.drawer_id_protection);
        View idpButton = drawerLayout.findViewById(R.id.drawer_idp);

        // Exactly one of the two rows stays visible: in ID protection mode the id-protection row
        // gets a listener and the idp row is hidden, otherwise the reverse.
        if (idProtectionMode) {
            passwordButton.setOnClickListener(new IdProtectionRowClickListener(this, navView));
            idpButton.setVisibility(View.GONE);
        } else {
            idpButton.setOnClickListener(new BottomNavClickListener(this, navView));
            passwordButton.setVisibility(View.GONE);
        }


        // refreshLicenseUi and showInactiveLicenseUi enable and disable this row depending on
        // whether a valid ticket exists.
        drawerLayout.findViewById(R.id.drawer_credit_cards).setOnClickListener(new CardRowClickListener(this));
        // This row and the ones below call the overridden startActivity, so the drawer closes
        // before the screen opens 200 ms later.
        drawerLayout.findViewById(R.id.drawer_breach_alerts).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(generatePassword.this, BreachAlertActivity.class));

            }
        });
        drawerLayout.findViewById(R.id.drawer_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(generatePassword.this, HelpActivity.class));
            }
        });
        drawerLayout.findViewById(R.id.drawer_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(generatePassword.this, SettingsActivity.class));

            }
        });

        drawerLayout.findViewById(R.id.drawer_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(generatePassword.this, setCustomTabColorizer.class));

            }
        });
        // Same effect as lock(Fragment): the login screen opens with LOCK set to true.
        drawerLayout.findViewById(R.id.drawer_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent i = new Intent(generatePassword.this, LoginActivity.class);
                i.putExtra("LOCK", true);
                startActivity(i);
            }
        });
        drawerLayout.findViewById(R.id.drawer_subscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(generatePassword.this, getSubStatus.class));
            }
        });
        // Opens the same screen as the subscription row. The button is shown only by
        // showInactiveLicenseUi and hidden by showExpiredUi.
        drawerLayout.findViewById(R.id.subscription_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent floatingIntent = new Intent(generatePassword.this, getSubStatus.class);
                startActivity(floatingIntent);
            }
        });

        // When not yet loaded, the licence UI is refreshed later by the first TicketReceivedEvent
        // instead.
        if (isLoaded) {
            refreshLicenseUi(false);
        }
        // The apps row is hidden after its listener was attached, so that listener cannot be
        // reached from the drawer.
        drawerLayout.findViewById(R.id.drawer_apps).setVisibility(View.GONE);
        // On tablets the drawer panel is narrowed to the drawer_width dimension.
        // onConfigurationChanged applies the same width again.
        if (toJson.isTablet(this)) {
            limitWidth(findViewById(R.id.drawer_panel));
        }

        // Login path. A spinner shows and the window ignores touches until the first
        // TicketReceivedEvent clears the flag. The vault is cleared first, and an exception from
        // that clear is only printed, so the login still happens.
        if (!isLoaded) {
            progressBar.setVisibility(View.VISIBLE);

            if (!isLoaded) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            try {
                VaultManager.getInstance().clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String zeroMasterPW = intent.getStringExtra("masterpassword");

            // The login with the password from the "masterpassword" extra runs on the main looper
            // 300 ms later, after this method has returned.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                VaultManager.getInstance().login(zeroMasterPW);
            }, 300);

        } else {
            // Already loaded, so the terms check is forced regardless of when it last ran.
            checkEula(true);
        }

        // Same view as navView. Saving its state is turned off, so the selected item comes from
        // updateIdpNavigation below and not from a restored state.
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setSaveEnabled(false);

        // The listener is attached before updateIdpNavigation, so a setSelectedItemId call there
        // already reaches it and loads the screen.
        navigation.setOnNavigationItemSelectedListener(new NavigationItemListener(this));

        // ID protection mode removes the settings item and selects the stored start view, and the
        // other mode removes the idp item and loads the password list directly. Each branch stores
        // the matching "idp_full_enable" value.
        if (idProtectionMode) {
            navigation.getMenu().removeItem(R.id.nav_settings);
            updateIdpNavigation(false);

            // The flag is written only when the stored value differs. When
            // AppPreferences.preferences is still null, the write is attempted anyway.
            if (AppPreferences.preferences != null ? !AppPreferences.preferences.getBoolean("idp_full_enable", false) : true) {
                AppPreferences.putBoolean("idp_full_enable", true);
            }
        } else {
            navigation.getMenu().removeItem(R.id.nav_idp);
            updateIdpNavigation(true);

            if (AppPreferences.preferences != null ? AppPreferences.preferences.getBoolean("idp_full_enable", true) : true) {
                AppPreferences.putBoolean("idp_full_enable", false);
            }
        }

        // app rating prompt
        final RateBarSettings appRate = new RateBarSettings(this);
        // promptText is assigned twice; the rate_app string set a few lines down is the one shown.
        appRate.promptText = getString(R.string.dra_rate_app);
        // read is an editor on "app_rate_prefs", and prefs reads the same file, so values written
        // through read are seen by later prefs reads.
        appRate.read = (appRate.prefs = getSharedPreferences("app_rate_prefs", 0)).edit();
        appRate.packageName = getPackageName();
        appRate.promptText = appRate.activity.getString(R.string.rate_app);
        // With 14 and INCREMENTAL, the prompt can come up at launch counts 14, 28, 42 and so on.
        appRate.minLaunches = 14;
        appRate.promptMode = RatePromptMode.INCREMENTAL;

        // Every gate must pass before the prompt shows: enough time since "last_crash",
        // "monitor_total" at least minMonitorTotal, a network connection, the count bumped on this
        // launch, an install older than minInstallAge and no earlier "clicked".
        boolean showRatePrompt = false;
        if (System.currentTimeMillis() - appRate.prefs.getLong("last_crash", 0L) >= appRate.crashDelay
                && appRate.prefs.getLong("monitor_total", 0L) >= appRate.minMonitorTotal) {
            boolean connected = true;
            Context context = appRate.activity;
            // A result of 0 means the permission is granted. Without the permission, connected
            // stays true and the network check is skipped.
            if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                        .getActiveNetworkInfo();
                connected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            }
            if (connected) {
                boolean counted;
                // The count rises at most once per minCountInterval. A launch inside that interval
                // does not count, and nothing further is checked on that launch.
                if (System.currentTimeMillis() - appRate.prefs.getLong("last_count_update", 0L)
                        < appRate.minCountInterval) {
                    counted = false;
                } else {
                    appRate.read.putInt("count", appRate.prefs.getInt("count", 0) + 1);
                    appRate.read.putLong("last_count_update", System.currentTimeMillis());
                    // apply writes asynchronously and exists from API 9; older systems use the
                    // synchronous commit.
                    if (Build.VERSION.SDK_INT >= 9) {
                        appRate.read.apply();
                    } else {
                        appRate.read.commit();
                    }
                    counted = true;
                }
                if (counted) {
                    boolean tooNew = false;
                    if (Build.VERSION.SDK_INT >= 9) {
                        // The install date is looked up for the configured package first and then
                        // for this app's own package. An install younger than minInstallAge blocks
                        // the prompt.
                        Date installDate = InstallDate.read(appRate.activity.getPackageManager(),
                                appRate.packageName);
                        if (installDate == null) {
                            installDate = InstallDate.read(appRate.activity.getPackageManager(),
                                    appRate.activity.getPackageName());
                        }
                        if (new Date().getTime() - installDate.getTime() < appRate.minInstallAge) {
                            tooNew = true;
                        }
                    }
                    if (!tooNew) {
                        // Runs once, the first time the "elapsed_time" flag is missing. A count
                        // above minLaunches is pulled back to it: a stored count of 20 becomes 14,
                        // and because apply updates the in-memory values at once, the check below
                        // sees 14 and shows the prompt.
                        if (!appRate.prefs.getBoolean("elapsed_time", false)) {
                            appRate.read.putBoolean("elapsed_time", true);
                            if (appRate.prefs.getInt("count", 5) > appRate.minLaunches) {
                                appRate.read.putInt("count", appRate.minLaunches);
                            }
                            if (Build.VERSION.SDK_INT >= 9) {
                                appRate.read.apply();
                            } else {
                                appRate.read.commit();
                            }
                        }
                        // Once "clicked" is true no prompt is shown again.
                        if (!appRate.prefs.getBoolean("clicked", false)) {
                            int count = appRate.prefs.getInt("count", 0);
                            // With minLaunches 14: EXPONENTIAL shows at 14, 28, 56 and 112,
                            // because the multiples 1, 2, 4 and 8 pass the bit test while 42 gives
                            // 3, and 3 & 2 = 2, so it fails. INCREMENTAL shows at every multiple
                            // of 14.
                            if (count == appRate.minLaunches) {
                                showRatePrompt = true;
                            } else if (appRate.promptMode == RatePromptMode.INCREMENTAL
                                    && count % appRate.minLaunches == 0) {
                                showRatePrompt = true;
                            } else if (appRate.promptMode == RatePromptMode.EXPONENTIAL
                                    && count % appRate.minLaunches == 0) {
                                int multiple = count / appRate.minLaunches;
                                // shown again only when the launch count reaches a power of two multiple
                                if ((multiple & multiple - 1) == 0) {
                                    showRatePrompt = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (showRatePrompt) {
            LayoutInflater layoutInflater = appRate.activity.getLayoutInflater();
            // The prompt view is inflated without a parent. It is added over the content further
            // down.
            appRate.rateView = (ViewGroup) layoutInflater.inflate(R.layout.app_rate, null);
            View closeButton = appRate.rateView.findViewById(R.id.dar_close);
            TextView rateElement = (TextView) appRate.rateView.findViewById(R.id.dar_rate_element);
            ViewGroup container = (ViewGroup) appRate.rateView.findViewById(R.id.dar_container);
            // The container is pinned to the bottom of its parent. How that is done depends on
            // whether the parent is a FrameLayout or a RelativeLayout.
            if (container != null) {
                if (container.getParent() instanceof FrameLayout) {
                    FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                    containerParams.gravity = Gravity.BOTTOM;
                    container.setLayoutParams(containerParams);
                } else if (container.getParent() instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    container.setLayoutParams(containerParams);
                }
            }
            if (rateElement != null) {
                rateElement.setText(appRate.promptText);
                // RateBarClickListener gets the package name for the rate action, and
                // RateBarCloseClickListener handles the close button.
                rateElement.setOnClickListener(new RateBarClickListener(appRate, appRate.packageName));
            }
            if (closeButton != null) {
                closeButton.setOnClickListener(new RateBarCloseClickListener(appRate));
            }
            // The light theme tints the close icon and the text with fixed colours and uses the
            // light selector. Any other theme clears the icon tint and uses the dark selector.
            if (appRate.theme == RateBarTheme.LIGHT) {
                Drawable drawable = appRate.activity.getResources()
                        .getDrawable(R.drawable.ic_action_remove);
                drawable.setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
                ((ImageView) closeButton).setImageDrawable(drawable);
                rateElement.setTextColor(-16777216);
                container.setBackgroundColor(-1996488705);
                // setBackground exists from API 16; older systems use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    closeButton.setBackground(appRate.activity.getResources()
                            .getDrawable(R.drawable.selectable_button_light));
                } else {
                    closeButton.setBackgroundDrawable(appRate.activity.getResources()
                            .getDrawable(R.drawable.selectable_button_light));
                }
            } else {
                Drawable drawable = appRate.activity.getResources()
                        .getDrawable(R.drawable.ic_action_remove);
                drawable.clearColorFilter();
                ((ImageView) closeButton).setImageDrawable(drawable);
                container.setBackgroundColor(-1442840576);
                if (Build.VERSION.SDK_INT >= 16) {
                    closeButton.setBackground(appRate.activity.getResources()
                            .getDrawable(R.drawable.selectable_button_dark));
                } else {
                    closeButton.setBackgroundDrawable(appRate.activity.getResources()
                            .getDrawable(R.drawable.selectable_button_dark));
                }
            }
            if (Build.VERSION.SDK_INT >= 19 && container != null) {
                WindowManager.LayoutParams attributes = appRate.activity.getWindow().getAttributes();
                // keeps the prompt clear of a translucent navigation bar
                if ((attributes.flags & 0x8000000) == 0x8000000) {
                    // Rotations 0 and 2 give the container a bottom margin of
                    // navigation_bar_height, and rotations 1 and 3 give it a right margin of
                    // navigation_bar_width. The margin is 0 when the system reports no navigation
                    // bar or the dimension is missing.
                    int rotation = ((WindowManager) appRate.activity.getSystemService("window"))
                            .getDefaultDisplay().getRotation();
                    ViewGroup.MarginLayoutParams params = null;
                    if (container.getParent() instanceof FrameLayout) {
                        params = (FrameLayout.LayoutParams) container.getLayoutParams();
                    } else if (container.getParent() instanceof RelativeLayout) {
                        params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    }
                    if (params != null) {
                        int navBarSize = 0;
                        Resources resources = appRate.activity.getResources();
                        // getIdentifier returns 0 for a resource it cannot find, which is why each
                        // lookup is checked against 0 before it is used.
                        int showNavBarId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                        boolean showsNavBar = showNavBarId > 0 ? resources.getBoolean(showNavBarId) : false;
                        if (rotation == 0 || rotation == 2) {
                            if (showsNavBar) {
                                int heightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                                if (heightId > 0) {
                                    navBarSize = resources.getDimensionPixelSize(heightId);
                                }
                            }
                            params.bottomMargin = navBarSize;
                            container.setLayoutParams(params);
                        } else if (rotation == 1 || rotation == 3) {
                            if (showsNavBar) {
                                int widthId = resources.getIdentifier("navigation_bar_width", "dimen", "android");
                                if (widthId > 0) {
                                    navBarSize = resources.getDimensionPixelSize(widthId);
                                }
                            }
                            params.rightMargin = navBarSize;
                            container.setLayoutParams(params);
                        }
                    }
                }
            }
            View rateView = appRate.rateView;
            // Added at full width and height on top of the existing content, then faded in.
            appRate.activity.addContentView(rateView, new ViewGroup.LayoutParams(-1, -1));
            if (rateView != null) {
                rateView.startAnimation(AnimationUtils.loadAnimation(appRate.activity, R.anim.fade_in));
            }
        }
        // The drawer shows the favourites wheel.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawer_favorites, new FavoritesFragment()).commit();
        // Published only after setup has finished, so anyone reading instance sees a fully built
        // screen.
        instance = this;
    }

    /** Locks the vault now, as the drawer's lock row does: the login screen opens in lock mode. */
    public void lock(Fragment fragment) {
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("LOCK", true);
        startActivity(i);
    }

    /**
     * When isSelected is true, the password list is loaded straight away. Otherwise a bottom
     * navigation item is selected from the stored "idp_main_view", and the navigation listener
     * then loads that screen.
     */
    private void updateIdpNavigation(boolean isSelected) {

        PasswordsListFragment fra = PasswordsListFragment.newInstance();

        if (isSelected) {
            loadFragment(fra);
            return;
        }


        // The stored int is mapped through HttpClient.read. Any value other than IDP_FRAGMENT
        // falls back to the passwords item.
        if (HttpClient.read(AppPreferences.getInt("idp_main_view")) == HttpClient.IDP_FRAGMENT) {
            BottomNavigationView navigation = findViewById(R.id.bottom_navigation);

            navigation.setSelectedItemId(R.id.nav_idp);
        } else {
            BottomNavigationView navigation = findViewById(R.id.bottom_navigation);

            navigation.setSelectedItemId(R.id.nav_passwords);
        }

    }


    @Override
    public void startActivity(final Intent intent) {

        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }

        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                generatePassword.super.startActivity(intent);
            }
        }, 200);


    }

    // Shows the message in a long snackbar with an action button
    private void showSnackbarWithPin(String pin) {

        String pinText = pin;

        BaseTransientBottomBar gbar;
        gbar = Snackbar
                .make(getSnackbarView(), pinText, Snackbar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(this, (R.color.snackbar_action)))
                .setAction(R.string.create,
                        new CreateRecoveryCodeClickListener(this));


        // The action opens CreateRecoveryCodeClickListener. Up to five lines of message text fit,
        // and the duration set below replaces LENGTH_LONG with 8000 ms.
        TextView tbar = gbar.getView().findViewById(R.id.snackbar_text);
        tbar.setMaxLines(5);

        tbar.setTextColor(ContextCompat.getColor(this, R.color.snackbar_message));

        ((Snackbar) gbar.setDuration(8000)).show();

    }


    /**
     * Offers the subscription screen. The style matches the recovery snackbar, but up to six lines
     * of text fit.
     */
    private void showGoToSubStatusSnackbar() {
        String pinText = getResources().getString(R.string.subscribe_to_operator_snackbar);
        String pintextbutt = getResources().getString(R.string.subscribe);

        // Alias for this, used inside the anonymous click listener.
        final generatePassword read = this;

        BaseTransientBottomBar gbar;
        gbar = Snackbar
                .make(getSnackbarView(), pinText, BaseTransientBottomBar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(this, (R.color.snackbar_action)))
                .setAction(pintextbutt,
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                read.startActivity(new Intent(read, getSubStatus.class));
                            }
                        });


        TextView tbar = gbar.getView().findViewById(R.id.snackbar_text);
        tbar.setMaxLines(6);

        tbar.setTextColor(ContextCompat.getColor(this, R.color.snackbar_message));

        ((Snackbar) gbar.setDuration(8000)).show();

    }


    /**
     * Checks key licenses for a license code; any other product is
     * marked as checked and its status is reported.
     */
    private void handleTicket(Ticket ticket) {

        if (ticket.getProduct().equalsIgnoreCase("key.license")) {
            // On success the flag is set and the status is reported. Error code "2" resets the
            // flag and refreshes the UI without enforcement, so no new verification starts, and
            // then reports the status. Any other error changes nothing.
            VaultManager.getInstance().verifyTicket(ticket, new ResultCallback<String>() {
                @Override
                public final void onSuccess(String input) {
                    String receipt = (String) input;
                    ticketInvalid = true;
                    sendLicenseStatus();
                }

                @Override
                public final void onError(String errorCode) {
                    if (errorCode.equalsIgnoreCase("2")) {
                        ticketInvalid = false;
                        refreshLicenseUi(false);
                        sendLicenseStatus();
                    }
                }
            });
        } else {
            ticketInvalid = true;
            sendLicenseStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoaded) {
            VaultManager ca = VaultManager.getInstance();

            checkEolBanner();

            refreshLicenseUi(true);
            ca.syncFromServer();
            checkEula(false);

            if (!masterPassword.isEmpty()) {
                boolean useFingerprint = AppPreferences.preferences != null ? AppPreferences.preferences.getBoolean("use_fingerprint", false) : false;

                if (useFingerprint) {
                    fingerprintDialog = BiometricErrorDialog.newInstance(masterPassword);
                    BiometricHelper.showDialog(getSupportFragmentManager(), fingerprintDialog);
                }
            }
        }
    }

    /**
     * The check is throttled by the "alert_eula_update" timestamp: it runs when forced, when no
     * timestamp was ever stored, or when toJson.isStale reports the stored one as old. The breach
     * alert feed is reloaded as part of the same check whenever its drawer row is visible.
     */
    private void checkEula(boolean forceCheck) {
        String update = AppPreferences.getString("alert_eula_update");

        if (forceCheck || update.isEmpty() || toJson.isStale(update)) {

            if (rootLayout.findViewById(R.id.drawer_breach_alerts).getVisibility() != View.GONE) {
                AlertFeed.load(this, false);
            }

            // The Retrofit call is asynchronous, and on Android its callbacks arrive on the main
            // thread, which is why the dialog can be built directly inside them.
            com.telteno.key.common.internal.http.HttpClient.getEulaService().getEulaVersion().enqueue(new Callback<Object>() {
                @Override
                public final void onResponse(Call<Object> call, Response<Object> response) {
                    if (response.isSuccessful()) {
                        Object responseBody = response.body();
                        Gson gson = new Gson();
                        // The response body is turned into a JSON tree, and its "version" member
                        // is the latest terms version.
                        JsonObject json = gson.toJsonTree(responseBody).getAsJsonObject();
                        final String latestEulaVersion = json.get("version").getAsString();

                        String localEulaVersion = AppPreferences.getString("license_term_version");

                        // An empty stored version is replaced by a fixed baseline, which is then
                        // compared with the latest one.
                        if (localEulaVersion.isEmpty()) {
                            AppPreferences.putString("license_term_version", "2013-07-01");
                            localEulaVersion = "2013-07-01";
                        }
                        // This particular stored value is overwritten with the latest version
                        // without showing any prompt.
                        if (localEulaVersion.equalsIgnoreCase("6.8.149")) {
                            AppPreferences.putString("license_term_version", latestEulaVersion);
                            return;
                        }

                        // The dialog appears only when the latest version is newer than the stored
                        // one and no terms dialog is already showing.
                        if (toJson.isNewerVersion(localEulaVersion, latestEulaVersion)) {
                            if (eolDialog == null || !eolDialog.isShowing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(generatePassword.this);

                                View layout = getLayoutInflater().inflate(R.layout.dialog_new_terms,
                                        findViewById(R.id.dialog_root), false);
                                alert.setView(layout);

                                eolDialog = alert.create();

                                TextView desc = layout.findViewById(R.id.eula_description);
                                // The hyphen becomes a non-breaking hyphen (U+2011) and the space
                                // a no-break space (U+00A0), so the inserted name is not split
                                // across lines.
                                String substitute = "ID PROTECTION"
                                        .replace('-', '\u2011')
                                        .replace(' ', '\u00a0');
                                desc.setText(getResources().getString(R.string.accept_new_terms, substitute));

                                TextView legalLinks = layout.findViewById(R.id.eula_links);
                                String cta = getResources().getString(R.string.new_terms_link, LegalLinks.getTermsUrl());
                                // LinkMovementMethod makes the anchors in the HTML text open when
                                // tapped.
                                legalLinks.setText(Html.fromHtml(cta));
                                legalLinks.setMovementMethod(LinkMovementMethod.getInstance());

                                TextView agreeTerms = layout.findViewById(R.id.eula_privacy);

                                agreeTerms.setText(Html.fromHtml(getResources().getString(R.string.privacy_same) + " " + getResources().getString(R.string.privacy_link, LegalLinks.getPrivacyUrl())));
                                agreeTerms.setMovementMethod(LinkMovementMethod.getInstance());

                                Button ok = layout.findViewById(R.id.eula_ok);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        // The new version is stored only here. Closing the dialog
                                        // any other way leaves the old version stored, so a later
                                        // check shows the dialog again.
                                        AppPreferences.putString("license_term_version", latestEulaVersion);

                                        try {
                                            AppMeasurement.logClick("license_terms", "ok_button", new JSONObject()
                                                    .put("version", latestEulaVersion)
                                            );
                                        } catch (JSONException ignored) {
                                        }

                                        eolDialog.dismiss();
                                    }
                                });

                                try {
                                    // BadTokenException is thrown when the window is already gone.
                                    // It is caught, so the callback does not crash.
                                    eolDialog.show();
                                } catch (WindowManager.BadTokenException e) {
                                    // reads the log settings; nothing is written
                                    DebugLog log = new DebugLog(generatePassword.this);
                                    if (!log.disabled) {
                                        String tag = log.tag;
                                    }
                                }

                                try {
                                    // The view event is logged even if showing the dialog failed
                                    // just above.
                                    AppMeasurement.logView("license_terms", new JSONObject()
                                            .put("version", latestEulaVersion)
                                    );
                                } catch (JSONException e) {
                                    DebugLog log = new DebugLog(generatePassword.this);
                                    if (!log.disabled) {
                                        String tag = log.tag;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public final void onFailure(Call<Object> call, Throwable t) {
                    DebugLog log = new DebugLog(generatePassword.this);
                    if (!log.disabled) {
                        String tag = log.tag;
                    }
                }
            });

            // Stored right after the request is queued, before any answer arrives, so a failed
            // request still counts as a check for the throttle.
            AppPreferences.putString("alert_eula_update", String.valueOf(System.currentTimeMillis()));
        }
    }


    /**
     * Reports the current license type as an analytics event.
     */
    void sendLicenseStatus() {
        // The licence type is derived from the best ticket. No ticket, or an empty formatted end
        // date, gives "free"; "key.license" gives "avenue" with fixed data; "key.voucher" gives
        // "voucher" with the part before the first dash, so "AB-123" yields "AB"; any other
        // product gives "inapp" with "android".
        String type;
        String data = "";
        Ticket ticket = TicketUtils.getBestTicket();
        String endDate = ticket == null ? "" :
                TimeUtil.formatTime(ticket.getEndDate().getTime());
        final boolean isTicketValid = !endDate.isEmpty();

        if (isTicketValid) {

            Ticket currentTicket = TicketUtils.getBestTicket();
            String ticketProduct = currentTicket.getProduct();
            if (ticketProduct.equalsIgnoreCase("key.license")) {
                AppPreferences.getString("referral_stored");
                // Creates the registry singleton if it does not exist yet.
                if (ServiceProviderRegistry.instance == null) ServiceProviderRegistry.instance = new ServiceProviderRegistry();
                type = "avenue";
                data = "6661000";
            } else if (ticketProduct.equalsIgnoreCase("key.voucher")) {
                String voucherId = currentTicket.getVoucherId();
                String[] voucherParts = voucherId.split("-");
                // A voucher id without a dash leaves data as the empty string.
                if (voucherParts.length >= 2) {
                    data = voucherParts[0];
                }
                type = "voucher";
            } else {
                type = "inapp";
                data = "android";
            }
        } else {
            type = "free";
        }

        try {
            // Logged with no error event and the final flag set to true.
            AppMeasurement.logAction("license_status", new JSONObject().put("license_type", type).put("license_data", data), null, true);
        } catch (JSONException e) {
            DebugLog log = new DebugLog(this);
            if (!log.disabled) {
                String tag = log.tag;
            }
        }
    }

    @Override
    public void onDestroy() {
        // instance is cleared before super.onDestroy, so no caller reaches this screen while it is
        // being torn down.
        instance = null;
        super.onDestroy();

        // With a password still waiting and fingerprint use on, the stored "master_password"
        // preference is emptied.
        if (!masterPassword.isEmpty()) {
            boolean useFingerprint = AppPreferences.preferences != null ? AppPreferences.preferences.getBoolean("use_fingerprint", false) : false;

            if (useFingerprint) {
                AppPreferences.putString("master_password", "");
            }
        }
    }

    /**
     * A ticket counts as valid when a best ticket exists and its end date formats to a non-empty
     * string. In that case the subscription header is shown, and with enforce set, no earlier
     * verification and outside ID protection mode the ticket is checked. Either way the card row
     * and the breach badge are brought up to date.
     */
    public final void refreshLicenseUi(boolean enforce) {
        Ticket ticket = TicketUtils.getBestTicket();
        String endDate = ticket == null ? "" : TimeUtil.formatTime(ticket.getEndDate().getTime());
        final boolean isTicketValid = !endDate.isEmpty();

        if (isTicketValid) {
            showExpiredUi();
            Ticket t = TicketUtils.getBestTicket();

            // A subscription length of "-1" is verified directly; any other ticket goes to
            // handleTicket, which verifies only licence products. The error callback calls this
            // method again with enforce false, so it cannot start a second verification.
            if (!ticketInvalid && enforce && t.getSubscriptionLength().equalsIgnoreCase("-1")
                    && !idProtectionMode) {
                VaultManager.getInstance().verifyTicket(t, new ResultCallback<String>() {
                    @Override
                    public final void onSuccess(String input) {
                        String receipt = (String) input;
                        ticketInvalid = true;
                        sendLicenseStatus();
                    }

                    @Override
                    public final void onError(String errorCode) {
                        if (errorCode.equalsIgnoreCase("2")) {
                            ticketInvalid = false;
                            refreshLicenseUi(false);
                            sendLicenseStatus();
                        }
                    }
                });
            } else if (!ticketInvalid && enforce && !idProtectionMode) {
                handleTicket(t);
            }

            // JsEvaluator is the type of the card row view. It is switched back on only if
            // showInactiveLicenseUi had disabled it.
            JsEvaluator rateTab = rootLayout.findViewById(R.id.drawer_credit_cards);
            if (!rateTab.isEnabled()) {
                rateTab.setEnabled(true);
                rateTab.settextColor(this, R.color.txt_white); // re-enables the credit card entry
            }
        } else {
            showInactiveLicenseUi();
        }


        // The badge follows AlertFeed.pendingCount: a count of 3 shows "3" and makes the badge
        // visible, and a count of 0 hides it. Nothing changes while the breach row is hidden.
        if (rootLayout.findViewById(R.id.drawer_breach_alerts).getVisibility() != View.GONE) {
            if (AlertFeed.pendingCount == 0) {
                rootLayout.findViewById(R.id.breach_badge).setVisibility(View.GONE);
            } else {
                TextView idpBadgeCounter = rootLayout.findViewById(R.id.breach_badge_counter);
                idpBadgeCounter.setText(String.valueOf(AlertFeed.pendingCount));
                rootLayout.findViewById(R.id.breach_badge).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls getBestTicket and getVoucherId without a null check, so it must only run when a ticket
     * exists, as refreshLicenseUi ensures. It shows the subscription header, colours the
     * favourites and the root, and hides the upgrade button, but it does not set the end-date
     * text.
     */
    private void showExpiredUi() {
        DebugLog log = new DebugLog(this);
        if (!log.disabled) {
            String tag = log.tag;
        }
        TextView endy = rootLayout.findViewById(R.id.subscription_end);
        TextView ticketProduct = rootLayout.findViewById(R.id.subscription_product);
        ImageView thumb = rootLayout.findViewById(R.id.header_thumb);

        ImageView arrow = rootLayout.findViewById(R.id.header_arrow);
        View breachDescription = rootLayout.findViewById(R.id.header_breach_description);
        View upgradeButton = rootLayout.findViewById(R.id.subscription_upgrade);

        Ticket ticket = TicketUtils.getBestTicket();
        ticket.getVoucherId();

        arrow.setVisibility(View.GONE);
        rootLayout.findViewById(R.id.header_breach_info).setVisibility(View.GONE);
        rootLayout.findViewById(R.id.header_subscription).setVisibility(View.VISIBLE);

        FrameLayout favoriteLayout = rootLayout.findViewById(R.id.drawer_favorites);
        int txtWhite = ContextCompat.getColor(this, (R.color.txt_white));

        favoriteLayout.setBackgroundColor(txtWhite);
        thumb.setImageDrawable(ContextCompat.getDrawable(
                this, R.drawable.header_thumb_active));

        int cyan = ContextCompat.getColor(this, (R.color.check_tint));
        rootLayout.setBackgroundColor(cyan);

        upgradeButton.setVisibility(View.GONE);
    }

    /**
     * Uses the same header styling as showExpiredUi, but writes the inactive text, hides the
     * product line and shows the upgrade button. Any stored "activeVoucher" is cleared, and the
     * card row is disabled and greyed.
     */
    private void showInactiveLicenseUi() {
        DebugLog log = new DebugLog(this);
        if (!log.disabled) {
            String tag = log.tag;
        }

        TextView endy = rootLayout.findViewById(R.id.subscription_end);
        TextView ticketProduct = rootLayout.findViewById(R.id.subscription_product);
        ImageView thumb = rootLayout.findViewById(R.id.header_thumb);

        ImageView arrow = rootLayout.findViewById(R.id.header_arrow);
        View breachDescription = rootLayout.findViewById(R.id.header_breach_description);

        View upgradeButton = rootLayout.findViewById(R.id.subscription_upgrade);

        arrow.setVisibility(View.GONE);
        rootLayout.findViewById(R.id.header_breach_info).setVisibility(View.GONE);
        rootLayout.findViewById(R.id.header_subscription).setVisibility(View.VISIBLE);

        FrameLayout favoriteLayout = rootLayout.findViewById(R.id.drawer_favorites);
        int txtWhite = ContextCompat.getColor(this, (R.color.txt_white));
        favoriteLayout.setBackgroundColor(txtWhite);
        thumb.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.header_thumb_active));

        int cyan = ContextCompat.getColor(this, (R.color.check_tint));
        rootLayout.setBackgroundColor(cyan);

        endy.setText(getResources().getString(R.string.subscription) + " " + getResources().getString(R.string.inactive));
        ticketProduct.setVisibility(View.GONE);

        upgradeButton.setVisibility(View.VISIBLE);

        String activeVoucher = AppPreferences.getString("activeVoucher");
        // Written only when a voucher was stored, to avoid an empty write.
        if (!activeVoucher.isEmpty()) {
            AppPreferences.putString("activeVoucher", "");
        }

        // Disable credit card button
        JsEvaluator rateTab = rootLayout.findViewById(R.id.drawer_credit_cards);
        if (rateTab.isEnabled()) {
            rateTab.setEnabled(false);
            rateTab.settextColor(this, R.color.menu_item_disabled);
        }
    }

    /**
     * Shows a title-less dialog with two card types. Either choice starts setColorSweep with
     * CardType 1 or 2 and request code 2000 through the given fragment, so the result arrives in
     * that fragment, and the dialog is then closed.
     */
    public final void showSetupDialog(final Fragment fragment) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_card_type);

        RelativeLayout button7 = dialog.findViewById(R.id.card_type_one);
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent p = new Intent(generatePassword.this, setColorSweep.class);
                p.putExtra("CardType", 1);
                fragment.startActivityForResult(p, 2000);

                dialog.dismiss();
            }
        });

        RelativeLayout button3 = dialog.findViewById(R.id.card_type_two);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent p = new Intent(generatePassword.this, setColorSweep.class);
                p.putExtra("CardType", 2);
                fragment.startActivityForResult(p, 2000);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void checkEolBanner() {


        // When recovery is not ready, the recovery snackbar shows as long as "idp_eol_has_passed"
        // is false, and once it is true, only if "idp_eol_banner_dismissed" is true. When recovery
        // is ready, the subscribe snackbar shows only without a valid ticket and outside ID
        // protection mode.
        if (!VaultManager.getInstance().recoveryReady) {
            boolean hasShown = AppPreferences.preferences != null ? AppPreferences.preferences.getBoolean("idp_eol_has_passed", false) : false;
            if (!hasShown) {
                showSnackbarWithPin(getString(R.string.recover_master_password_recommendation));
                return;
            }

            boolean hasDismissEol = AppPreferences.preferences != null ? AppPreferences.preferences.getBoolean("idp_eol_banner_dismissed", false) : false;
            if (hasDismissEol) {
                showSnackbarWithPin(getString(R.string.recover_master_password_recommendation));
            }

        } else {
            Ticket ticket = TicketUtils.getBestTicket();
            String endDate = ticket == null ? "" : TimeUtil.formatTime(ticket.getEndDate().getTime());
            final boolean isTicketValid = !endDate.isEmpty();


            if (!isTicketValid && !idProtectionMode) {
                showGoToSubStatusSnackbar();
            }
        }
    }


    @Override
    public void onNewIntent(Intent intent) {

        // EXIT first ends screen pinning, because finishing the task alone does not leave lock
        // task mode. The method does not return afterwards, so the extras below are still read.
        if (intent.getBooleanExtra("EXIT", false)) {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            boolean isPinned;

            // API 23 and later report the lock task state, API 21 and 22 only whether lock task
            // mode is active, and older systems have no such mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isPinned = manager.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_PINNED;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isPinned = manager.isInLockTaskMode();
            } else {
                isPinned = false;
            }

            if (isPinned) {
                stopLockTask();
            }
            ActivityCompat.finishAffinity(this);
        }


        boolean isNotesList = intent.getBooleanExtra("LIST", false);

        super.onNewIntent(intent);
        boolean needToGoToBreaches = intent.getBooleanExtra("GO_TO_BREACHES", false);

        // Selecting nav_idp fires the navigation listener, which loads that screen, and nothing
        // else is handled for this intent.
        if (needToGoToBreaches) {
            BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
            navigation.setSelectedItemId(R.id.nav_idp);
            return;
        }

        boolean refreshMonitoring = intent.getBooleanExtra("refresh monitoring", false);


        // The extra is removed before use. Selecting the item loads the idp screen, and the breach
        // monitor fragment then replaces it without adding a back stack entry.
        if (refreshMonitoring) {
            intent.removeExtra("refresh monitoring");
            BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
            navigation.setSelectedItemId(R.id.nav_idp);
            loadFragmentWithoutBackStack(BreachMonitorViewNegotiator.newInstance());
        }

    }


    @Subscribe
    public void onUnableToDecryptBlob(BlobErrorEvent evt) {
        syncWithMasterPassword(evt.blob, evt.vault);

        AppMeasurement.logAction("sync-devices", null,
                new AnalyticsEvent("error-sync-devices", "WRONGMP", AnalyticsEvent.Severity.USER,
                        "Incorrect master password.", null), false);

    }

    /**
     * Any progress dialog is dismissed before asking. OK reloads the blob with the typed password
     * and shows a spinner, which the next TicketReceivedEvent or BlobErrorEvent dismisses.
     * Cancelling the dialog leaves the blob unloaded and shows no spinner.
     */
    private void syncWithMasterPassword(final Blob blob, final VaultData mt) {

        dismissProgressDialog();

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        View layout = getLayoutInflater().inflate(R.layout.dialog_sync_password,
                findViewById(R.id.dialog_root), false);
        alert.setView(layout);

        final AlertDialog dialog = alert.create();

        final EditText password = layout.findViewById(R.id.sync_password);

        layout.findViewById(R.id.sync_password_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String masterpw = password.getText().toString();

                VaultManager myInjector = VaultManager.getInstance();

                myInjector.loadBlob(masterpw, blob, mt, true);

                dialog.dismiss();

                showProgressDialog(R.string.please_wait, getString(R.string.wait_processing), ProgressDialog.STYLE_SPINNER);
            }
        });

        dialog.show();
    }

    @Subscribe
    public void on(FaultyPasswordEvent event) {
        startActivity(new Intent(this, LoginActivity.class));
        ActivityCompat.finishAffinity(this);
    }

    @Subscribe
    public void onCorrectPassword(IdEvent event) {
        boolean useFingerprint = AppPreferences.preferences != null ? AppPreferences.preferences.getBoolean("use_fingerprint", false) : false;
        if (useFingerprint) {

            fingerprintDialog = BiometricErrorDialog.newInstance(event.id);

            BiometricHelper.showDialog(getSupportFragmentManager(), fingerprintDialog);
            masterPassword = event.id;
        }

    }

    @Override
    public void onBiometricConfirmedOrCancelled(String password) {
        if (!masterPassword.isEmpty()) {
            masterPassword = "";
        }
    }

    @Override
    public void onBiometricChanged(String password) {
        // The alert is anchored on the hub content view.
        showSecurityAlertForBiometricChange(findViewById(R.id.hub_content));
    }

    @Subscribe
    public void onFailtoDecriptLocaldata(DecryptFailedEvent evt) {
        if (!evt.reason.isEmpty()) {
            if (evt.reason.equalsIgnoreCase("FAIL_DECRIPT")) {
                progressBar.setVisibility(View.GONE);
                String message = getString(R.string.fail_decrypt_data);
                BaseTransientBottomBar gbar;

                gbar = Snackbar.make(getSnackbarView(), message, Snackbar.LENGTH_LONG);
                TextView tbar = gbar.getView().findViewById(R.id.snackbar_text);
                tbar.setTextColor(ContextCompat.getColor(this, (R.color.error_text)));
                tbar.setMaxLines(6);
                ((Snackbar) gbar.setDuration(4000)).show();

                gbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public final void onDismissed(Snackbar callback, int event) {
                        switch (event) {
                            default:
                                VaultManager.getInstance().clear();
                        }
                        ActivityCompat.finishAffinity(generatePassword.this);

                    }
                });

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (fingerprintDialog != null) {
            fingerprintDialog.dismiss();
            fingerprintDialog = null;
        }
        if (!isLoaded) {
            ActivityCompat.finishAffinity(this);
        }

    }


    @Subscribe
    public void on(TicketReceivedEvent event) {
        dismissProgressDialog();

        if (!isLoaded) {
            isLoaded = true;
            refreshLicenseUi(true);
            progressBar.setVisibility(View.GONE);

            if (!isLoaded) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }

            VaultManager myInjector = VaultManager.getInstance();
            checkEolBanner();
            myInjector.syncFromServer();
            checkEula(true);

        } else {
            refreshLicenseUi(true);
        }
    }

    @Subscribe
    public void on(LicenseStatusEvent evt) {
        if (evt.ticket == null) {
            refreshLicenseUi(false);
        }
    }

    @Subscribe
    public void on(SyncStatusEvent event) {
        String taskid = event.status;

        if (taskid.equalsIgnoreCase("syncupdateerror")) {
            showSnackbar(getSnackbarView(), getString(R.string.entry_changed_failed), 3000);
        }
    }

    @Override
    public String getUpstreamViewName() {
        return upstreamViewName;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerLayout != null) {
            actionBarToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (actionBarToggle != null) {
            // reloads the up indicator from the current theme
            actionBarToggle.onConfigurationChanged(newConfig);
        }

        // The drawer width is applied again on every configuration change, whether the device is a
        // tablet or not.
        limitWidth(findViewById(R.id.drawer_panel));
    }

    private void limitWidth(View view) {
        // The instanceof test fails only when the view has no layout params yet. getDimension
        // returns pixels as a float, which is truncated to an int.
        if (view.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            view.getLayoutParams().width = (int) getResources().getDimension(R.dimen.drawer_width);
            view.requestLayout();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the home button toggles the drawer while its indicator is shown
        if (actionBarToggle != null) {
            // Every other item returns false, and so does home while setDrawerEnabled(false) has
            // hidden the indicator.
            if (item != null && item.getItemId() == android.R.id.home
                    && actionBarToggle.isDrawerIndicatorEnabled()) {
                actionBarToggle.onOptionsItemSelected(item);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open drawer, and otherwise finishes every activity in the task,
                // not only this one.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    ActivityCompat.finishAffinity(this);
                }
                return true;

            case KeyEvent.KEYCODE_MENU:
                // The menu key toggles the drawer.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                return true;

            // Every other key goes on to default handling.
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void read() {
        // Can be called from any thread; the runnable is posted to the main thread.
        runOnUiThread(new ShowPanelRunnable(this));
    }

    @Override
    public final void runCopyCardNumber() {
        // Like read(), this posts its runnable to the main thread.
        runOnUiThread(new ReopenPanelRunnable(this));
    }

    /** Locks the drawer shut and hides its toggle, or unlocks and shows it again. */
    public final void setDrawerEnabled(boolean enabled) {
        // Both fields are set in loadContentViews, so this must not be called before setup.
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        actionBarToggle.setDrawerIndicatorEnabled(enabled);
    }

    /** Brings the drawer's licence-dependent rows (card entry, badge) up to date. */
    public final void refreshDrawer() {
        // Passing false refreshes only the UI and never starts a ticket verification.
        refreshLicenseUi(false);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main_hub;
    }

}
