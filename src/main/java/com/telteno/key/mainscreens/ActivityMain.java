/*
 * A launch screen with no layout that decides where the app starts. After the key store loads in
 * the background, checkLoginState takes one of two paths. It either reads the Play Store install
 * referrer, stores any referral through handleReferral and hands off to routeByOnboardingState, or
 * it tries an automatic login from the remembered master password and otherwise opens
 * LoginActivity. Otto-subscribed handlers open the next screen on ticket, entry-service and
 * faulty-password events. Each path that starts an activity also finishes this one.
 */
package com.telteno.key.mainscreens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Process;
import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.squareup.otto.Subscribe;
import com.telteno.key.R;
import com.telteno.key.common.internal.pojo.Ticket;

import app.AppPreferences;
import app.BaseActivity;
import app.EntryServiceOpenedEvent;
import app.FaultyPasswordEvent;
import app.IdpUpgradeIntroActivity;
import app.OnboardingActivity;
import app.VaultManager;
import app.ScreenState;
import app.TicketReceivedEvent;
import com.telteno.key.services.LicenseSyncingService;
import o.AppMeasurement;
import o.Identifiers;
import o.IntroActivity;
import o.LoginActivity;
import o.ServiceProviderRegistry;
import o.TicketUtils;
import o.generatePassword;

public class ActivityMain extends BaseActivity {

	@Override
	public int getContentView() {
		return 0;
	}

	@Override
	public boolean hasCustomLayout() {
		return false;
	}

	@Override
	public String getUpstreamViewName() {
		return "Start view";
	}

	@Override
	public void loadContentViews() {
		final ActivityMain activity = ActivityMain.this;
		// The key store loads off the UI thread, and onPostExecute runs on the UI thread, so
		// routing and launch logging start only after loading completes.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(final Void[] params) {
				Identifiers.loadKeyStore();
				return null;
			}

			@Override
			protected void onPostExecute(final Void result) {
				ActivityMain.checkLoginState(activity);
				AppMeasurement.logLaunch();
			}
		}.execute();

		// This runs at once, before the background task ends: a SENDER extra equal to UCF,
		// ignoring case, is logged as a deep-link open.
		final String sender = this.getIntent().getStringExtra("SENDER");
		if (sender != null && sender.equalsIgnoreCase("UCF")) {
			AppMeasurement.logEvent("open_from_deep_link", null, null, true);
		}
	}

	@Subscribe
	public void on(final TicketReceivedEvent feature) {
		// Acts only when there is no session; an invalid ticket restarts onboarding at the login
		// view.
		if (VaultManager.getInstance().session == null) {
			goToOnboarding(!feature.ticket.isValid());
		}
	}

	/**
	 * With the flag set, on_boarding_stop is rewritten to the login view before OnboardingActivity
	 * starts, and this activity then finishes so Back does not return to it.
	 */
	private void goToOnboarding(final boolean notFinishOnboarding) {
		if (notFinishOnboarding) {
			AppPreferences.put("on_boarding_stop", ScreenState.LOGIN_VIEW.code);
		}
		final Intent intent = new Intent(this, OnboardingActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_css_pull_from_top, R.anim.activity_css_hold);
	}

	@Subscribe
	public void onEntryServiceOpened(final EntryServiceOpenedEvent feature) {
		// An empty user_guide_idp starts the upgrade flow and marks it in preferences; otherwise
		// the password screen opens without a password.
		if (AppPreferences.getString("user_guide_idp").isEmpty()) {
			AppMeasurement.logEvent("key_idp_upgrade_flow_start", null, null, true);
			AppPreferences.put("idp_upgrade_process", true);
			final Intent i = new Intent(this, IdpUpgradeIntroActivity.class);
			startActivity(i);
		} else {
			goToPasswordScreen(null);
		}
		finish();
	}

	@Subscribe
	public void onFaultyPassword(final FaultyPasswordEvent feature) {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	/**
	 * A non-null pass is handed over together with isloaded false; with null, the screen opens
	 * without these extras.
	 */
	private void goToPasswordScreen(final String pass) {
		final Intent intent = new Intent(this, generatePassword.class);
		if (pass != null) {
			intent.putExtra("isloaded", false);
			intent.putExtra("masterpassword", pass);
		}

		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_css_pull_from_top, R.anim.activity_css_hold);
	}
	/**
	 * The Play Store branch routes later, from the referrer listener; the other branch decides at
	 * once.
	 */
	static void checkLoginState(final ActivityMain main) {
		if (VaultManager.getInstance().isPlayStoreInstall()) {

			//get referral info
			final InstallReferrerClient.Builder builder = InstallReferrerClient.newBuilder(main);
			final Context context = main;
			if (context == null) {
				throw new IllegalArgumentException("Please provide a valid Context.");
			}
			final InstallReferrerClient client = builder.build();
			// The listener fires later; routing runs for every response code, but the referral is
			// read only when the code is 0.
			client.startConnection(new InstallReferrerStateListener() {
				@Override
				public final void onInstallReferrerSetupFinished(final int responseCode) {
					// 0: connection established
					if (responseCode == 0) {
						try {
							handleReferral(client.getInstallReferrer().getInstallReferrer());
						} catch (RemoteException e) {
							// continue without referral info
						}
						client.endConnection();
					}
					routeByOnboardingState(main);
				}

				@Override
				public void onInstallReferrerServiceDisconnected() {
				}
			});
		} else {

			//remembered, not locked and not loaded in ram
			boolean loggedIn = false;
			// Automatic login needs all of these: rememberMe true, locked empty, no session key in
			// memory and a non-empty unwrapped password. Failing any of them leaves loggedIn
			// false.
			if (AppPreferences.preferences != null && AppPreferences.preferences.getBoolean("rememberMe", false)) {

				if (AppPreferences.getString("locked").isEmpty()) {
					if (VaultManager.getInstance().sessionKey == null) {
						String pass = Identifiers.unwrap(AppPreferences.getString("master_password"), "master_password");
						if (pass != null && !pass.isEmpty()) {
							loggedIn = true;
							// idp_full_enable defaults to true, so the direct login is taken only
							// when that flag is explicitly false or no operator license is stored;
							// otherwise the password screen receives the password.
							if ((AppPreferences.preferences != null && !AppPreferences.preferences.getBoolean("idp_full_enable", true)) || AppPreferences.getString("operator_license").isEmpty()) {
								VaultManager.getInstance().login(pass);
							} else {
								//start generate password with master password
								main.goToPasswordScreen(pass);
							}
							LicenseSyncingService.INSTANCE.launchCheck();
						}
					}
				}
			}

			if (!loggedIn) {
				//start Login activity
				main.startActivity(new Intent(main, LoginActivity.class));
				main.finish();
			}
		}

		AppPreferences.put("app_process_id", Process.myPid());
	}

	/**
	 * Reads utm_source and utm_content from a URL-encoded referrer string and stores what it
	 * recognises in AppPreferences; empty input stores nothing.
	 */
	static void handleReferral(String referral) {
		String url;
		try {
			url = URLDecoder.decode(referral, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return;
		}
		if (url == null || url.isEmpty()) {
			return;
		}
		//to be able to use URI query parser
		Uri uri = Uri.parse("?".concat(String.valueOf(url)));
		String apply;
		String activate;
		try {
			apply = uri.getQueryParameter("utm_source");
			activate = uri.getQueryParameter("utm_content");
		} catch (UnsupportedOperationException e) {
			return;
		}
		// The source is kept only when the registry, created on first use, knows it by name.
		if (apply != null && !apply.isEmpty()) {
			if (ServiceProviderRegistry.instance == null) {
				ServiceProviderRegistry.instance = new ServiceProviderRegistry();
			}
			if (ServiceProviderRegistry.instance.findByName(apply) != null) {
				AppPreferences.putString("referral_stored", apply);
			}
		}
		if (activate != null && !activate.isEmpty()) {
			// Example: pid-T1 aid-A2 loses its pid- and aid- prefixes, becomes T1+A2 and splits
			// into tenant T1 and value A2.
			activate = activate.replace("_","");
			activate = activate.replace("pid-", "");
			activate = activate.replace("aid-", "");
			activate = activate.replace(" ", "+");
			String[] info = activate.split("\\+");
			// Fewer than two parts stores nothing further, though a source stored above stays.
			if (info.length < 2) {
				return;
			}
			if (ServiceProviderRegistry.instance == null) {
				ServiceProviderRegistry.instance = new ServiceProviderRegistry();
			}
			// find the referral key whose tenant id matches
			ServiceProviderRegistry manager = ServiceProviderRegistry.instance;
			String key = null;
			// The first provider in keySet order whose tenant id matches info[0], ignoring case,
			// replaces any source stored above.
			for (String candidate : manager.providers.keySet()) {
				if (manager.providers.get(candidate).getTenantId().equalsIgnoreCase(info[0])) {
					key = candidate;
					break;
				}
			}
			if (key != null && !key.isEmpty()) {
				AppPreferences.putString("referral_stored", key);
			}
			AppPreferences.putString("referral_activate", info[1]);
		}
	}

	/**
	 * Each branch rereads on_boarding_stop. The tutorial step is advanced to the EULA step before
	 * onboarding opens, and any unmatched later step reopens onboarding unchanged.
	 */
	static void routeByOnboardingState(final ActivityMain main) {
		// A first start (nothing stored yet) opens the tutorial too.
		if (AppPreferences.getInt("on_boarding_stop") < ScreenState.TUTORIAL_VIEW.code) {
			main.startActivity(new Intent(main, IntroActivity.class));
			main.finish();
			main.overridePendingTransition(R.anim.activity_css_pull_from_top, R.anim.activity_css_hold);
		} else if (AppPreferences.getInt("on_boarding_stop") == ScreenState.TUTORIAL_VIEW.code) {
			AppPreferences.put("on_boarding_stop", ScreenState.EULA_VIEW.code);
			main.goToOnboarding(false);
		} else if (AppPreferences.getInt("on_boarding_stop") == ScreenState.CREATE_OR_CONNECT_MASTER_PASSWORD_VIEW.code) {
			String key = Identifiers.unwrap(AppPreferences.getString("license_reference"), "license_reference");
			String domain = Identifiers.unwrap(AppPreferences.getString("domain_reference"), "domain_reference");
			String expire = Identifiers.unwrap(AppPreferences.getString("license_end"), "license_end");
			// If the unwrapped license or domain reference is empty, onboarding restarts at the
			// login view; otherwise a ticket built from the stored values is verified, and no
			// screen is started here.
			if (key.equals("") || domain.equals("")) {
				//launch onboarding
				main.goToOnboarding(true);
			} else {
				String provider_type = AppPreferences.getString("referral_stored");
				Ticket ticket = new Ticket(provider_type, key, domain, "invalid", expire);
				TicketUtils.verifyLicense(ticket, key, domain);
			}
		} else {
			main.goToOnboarding(false);
		}
	}
}
