/*
 * Application entry point that sets up process-wide services and licence handling. onCreate stores
 * the static appContext, sets up the vault, the HTTP client, the config bus and SessionJoiner, and
 * then starts StartupTask. That task loads preferences in the background, migrates stored
 * favourites, prepares password auditing, analytics and referral data, and waits for the joiner,
 * then attaches lifecycle observers on the main thread. The licence methods delegate to
 * LicenseSyncingService, while storeLicense parses the JSON and releases waiting callbacks under a
 * lock on the shared state.
 */
package o

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.text.TextUtils
import com.telteno.billing.IabManager
import com.telteno.idp.domain.model.IdpLicense
import com.telteno.idp.main.di.HeartBeater
import com.telteno.key.services.LicenseSyncingService
import com.google.gson.Gson
import com.nulabinc.zxcvbn.Zxcvbn
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import androidx.emoji2.text.EmojiCompat as CountryProvider
import androidx.lifecycle.ProcessLifecycleOwner as ProcessOwner
import app.AppPreferences as Prefs
import app.AppPreferences.putValue
import app.BaseActivity
import com.telteno.key.common.internal.BusProvider as ConfigBus
import com.telteno.key.common.internal.http.HttpClient as JsonSetup
import o.AppMeasurement as Analytics
import o.ServiceProviderRegistry as ReferralResolver
import o.generatePassword as MainActivity
import org.koin.java.KoinJavaComponent as ServiceLocator

open class IdpApp : BaseApplication(), LicenseService, ActivityHandler {

    companion object {
        @JvmStatic
        lateinit var appContext: Context
            private set

        // Opens the breach list unless it is already visible in the main screen.
        @JvmStatic
        fun openBreaches(activity: Activity) {
            // The activity must be a BaseActivity, otherwise this cast throws ClassCastException.
            val fragment = (activity as BaseActivity).supportFragmentManager.findFragmentByTag("IDP breach list")
            if (activity !is MainActivity || fragment == null || !fragment.isVisible) {
                val intent = Intent(activity, MainActivity::class.java)
                intent.putExtra("GO_TO_BREACHES", true)
                // With CLEAR_TOP, activities above an existing MainActivity in the task are closed
                // before the intent reaches it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        initialize(this)
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        // The vault posts licence answers back to the application through this context.
        app.VaultManager.getInstance(this)
        JsonSetup.init(this)
        ConfigBus.getInstance().register(StartupCallback(this, false))
        ServiceLocator.get<SessionJoiner>(SessionJoiner::class.java)
        // Startup work runs on an AsyncTask background thread, so onCreate returns without waiting
        // for it.
        StartupTask(this).execute()
        // A failure in either of these setup steps is only printed, so the application still
        // starts.
        try {
            CountryProvider.init(this)
            Identifiers.setUp(appContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both end-of-life flags are reset on every process start, so the dialog and the banner
        // can show again after a restart, and commit writes them synchronously.
        Prefs.preferences?.apply {
            edit().run {
                putValue("idp_eol_dialog_has_been_shown_since_last_restart", false)
                commit()
            }
        }

        Prefs.preferences?.apply {
            edit().run {
                putValue("idp_eol_banner_dismissed", false)
                commit()
            }
        }
    }

    override fun openPlatform(activity: Activity, flag: String) {
        PlatformLauncher(activity, flag)
    }

    override fun openStaging(activity: Activity) {
        StagingEulaLauncher(activity, StagingEulaCallback(activity))
    }

    override fun fetchLicense(forceUpdate: Boolean): Deferred<Result2<String>> {
        // The returned Deferred comes straight from LicenseSyncingService, and a forced update
        // calls invalidate before the sync starts.
        if (forceUpdate) {
            LicenseSyncingService.invalidate()
        }
        return LicenseSyncingService.syncLicenseAsync()
    }

    override fun syncLicense() {
        LicenseSyncingService.launchCheck()
    }

    override fun storeLicense(license: String) {
        val state = LicenseStateHolder().state
        // While the state's lock is held, the licence is stored, every queued callback receives it
        // and the queue is emptied, so each callback runs once.
        synchronized(state) {
            state.isReady = true
            state.license = Gson().fromJson(license, IdpLicense::class.java)
            for (listener in state.callbacks) {
                listener(state.license)
            }
            state.callbacks.clear()
        }
    }

    /**
     * Its doInBackground work runs once per process, started from onCreate, and onPostExecute then
     * finishes on the main thread.
     */
    private class StartupTask(private val context: Context) : AsyncTask<Void, Void, Void>() {
        private var firstTime = true

        override fun doInBackground(vararg params: Void): Void? {
            // Any exception from a step below skips every later step, including the wait on the
            // joiner, and is caught below without being rethrown.
            try {

                // Created here if no other path has set it yet; later code in this task reads
                // Prefs.preferences.
                if (Prefs.preferences == null) {
                    Prefs.preferences = context.getSharedPreferences(
                        "KeyStorage",
                        Activity.MODE_PRIVATE
                    )
                }

                Identifiers.setUp(context)
                // For example, a versionName of 4.1.0 gives idp/4.1.0 while firstTime is true.
                ProductInfo.userAgent = (if (firstTime) "idp/" else "key/") +
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName

                val prefs = Prefs.preferences
                // Favourites may be stored as a JSON object keyed "0" to "7". The entries are read
                // in key order, non-empty ones are kept, and they are rewritten as a comma-joined
                // string, so {"0":"a","2":"b"} becomes a,b, and keys 8 and above are dropped.
                val favs = prefs?.getString("favorites", "") ?: ""
                if (!favs.isEmpty()) {
                    try {
                        val jsonFavs = JSONObject(favs)
                        FavoritesStore.favorites = ArrayList()
                        for (i in 0 until 8) {
                            val json = jsonFavs.optString(Integer.toString(i))
                            if (!json.isEmpty()) {
                                FavoritesStore.favorites.add(json)
                            }
                        }
                        val combined = TextUtils.join(",", FavoritesStore.favorites)
                        prefs?.apply {
                            edit().run {
                                putValue("favorites", combined)
                                commit()
                            }
                        }
                    } catch (e: JSONException) {
                        // A value that is not JSON is read as the comma-joined form, and trailing
                        // empty pieces are removed, so a,b, gives [a, b].
                        FavoritesStore.favorites = ArrayList(favs.split(",").dropLastWhile { it.isEmpty() })
                    }
                } else {
                    FavoritesStore.favorites = ArrayList()
                }

                if (PasswordAudit.commonPasswords == null) {
                    PasswordAudit.loadCommonPasswords(context)
                }

                if (PasswordAudit.zxcvbn == null) {
                    PasswordAudit.zxcvbn = Zxcvbn()
                }

                Analytics.initialize(context)
                // Collection stays off unless the sendStats preference is true, and it also stays
                // off when the preferences are null.
                Analytics.setCollectionEnabled(
                    prefs?.getBoolean("sendStats", false) ?: false
                )
                AppContextHolder.setContext(appContext)
                Prefs.preferences?.apply {
                    getString("referral_stored", "")
                }

                // An empty referral, or one that findByName does not find, is replaced by retail.
                val ref = Prefs.preferences?.getString("referral_stored", "") ?: ""

                if (!ref.isEmpty()) {
                    if (ReferralResolver.instance == null) {
                        ReferralResolver.instance = ReferralResolver()
                    }
                    if (ReferralResolver.instance.findByName(ref) == null) {
                        Prefs.preferences?.apply {
                            edit().run {
                                putValue("referral_stored", "retail")
                                commit()
                            }
                        }
                    }
                } else {
                    Prefs.preferences?.apply {
                        edit().run {
                            putValue("referral_stored", "retail")
                            commit()
                        }
                    }
                }

                Analytics.setConfig(
                    ClientConfig("idp", "6661000", "en")
                )

                val joiner = ServiceLocator.get<SessionJoiner>(SessionJoiner::class.java)
                // runBlocking holds this background thread until join completes, so onPostExecute
                // runs only afterwards.
                runBlocking { joiner.join() }
            } catch (e: Exception) {
                val noticeReporter = ErrorNotice(this)
                e.localizedMessage
                if (!noticeReporter.silent) {
                    noticeReporter.tag
                }
            }

            return null
        }

        /**
         * AsyncTask calls this on the main thread after doInBackground returns, even when that
         * work failed inside the catch.
         */
        override fun onPostExecute(res: Void?) {
            super.onPostExecute(res)
            val owner = ProcessOwner.get()
            val lifecycle = owner.lifecycle
            lifecycle.addObserver(ServiceLocator.get<HeartBeater>(HeartBeater::class.java))
            // firstTime also sets the first-time flag in preferences and adds the billing and
            // licence-sync observers.
            if (firstTime) {
                Prefs.preferences?.apply {
                    edit().run {
                        putValue("idp_unseen_first_time_call", true)
                        commit()
                    }
                }
                lifecycle.addObserver(ServiceLocator.get<IabManager>(IabManager::class.java))
                lifecycle.addObserver(LicenseSyncingService)
            }
        }
    }
}
