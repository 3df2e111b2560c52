/*
 * Holds stateless helpers: a clipboard copy that also schedules a broadcast to clear the clipboard
 * two minutes later, a fixed app name, and a background check for unseen breaches. The clipboard
 * path passes only a hash of the copied text to the scheduled broadcast. The breach check runs
 * only when no license reader is active and a valid ticket exists.
 */
package o

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.PersistableBundle
import android.os.SystemClock
import com.telteno.idp.main.di.UnseenBreachChecker
import com.telteno.key.services.BroadcastCleanClipboard
import com.telteno.key.services.LicenseSyncingService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.AppPreferences as FlagStore
import o.TicketUtils as TicketStore
import org.koin.java.KoinJavaComponent as ServiceLocator

@Suppress("unused")
object JsEvaluatorInterface {
    fun copyToClipboard(text: String, context: Context, sensitive: Boolean) {
        val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("", text)
        // Marks the clip sensitive through the platform extra, so the system can hide its content
        // in previews.
        if (sensitive) {
            clip.description.extras =
                    PersistableBundle().apply { putBoolean("android.content.extra.IS_SENSITIVE", true) }
        }
        clipboard.setPrimaryClip(clip)

        // Only this hash goes into the intent, never the copied text.
        val passwordHash = PasswordHasher.hash(text)

        // Schedule clearing of the copied text after two minutes
        val mAlarmManager: AlarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val cleanClipboardIntent = Intent(context.applicationContext, BroadcastCleanClipboard::class.java).apply {
            putExtra("passwordHash", passwordHash)
        }
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer copy
        // replaces the previous hash and alarm.
        val mAlarmIntent = PendingIntent.getBroadcast(
                context.applicationContext,
                1,
                cleanClipboardIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // A non-waking alarm in a one-second window: copying at elapsed 500000 ms fires between
        // 620000 and 621000 ms.
        mAlarmManager.setWindow(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 2 * 60 * 1000,
                1000,
                mAlarmIntent
        )
    }

    fun appName() = "Acme " + "ID PROTECTION"

    @Suppress("unused")
    fun checkUnseenBreaches() {
        // Clears the first-time flag before the checks, so it is cleared even when no check
        // starts.
        FlagStore.putBoolean(
                "idp_unseen_first_time_call",
                false
        )

        val currentTicket = TicketStore.getBestTicket()
        if (!LicenseSyncingService.isReaderActive && currentTicket != null && currentTicket.isValid) {
            val unseenBreachChecker: UnseenBreachChecker =
                    ServiceLocator.get(UnseenBreachChecker::class.java)
            // Returns at once; the check runs on GlobalScope's default dispatcher, not tied to any
            // lifecycle.
            GlobalScope.launch {
                unseenBreachChecker.check()
            }
        }
    }
}
