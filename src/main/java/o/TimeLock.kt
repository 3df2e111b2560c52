/*
 * Runs the app's auto-lock timer. getLockDuration maps the stored time_lock code to a delay, and
 * scheduleLock cancels any pending timer and launches a coroutine that writes locked = "1" after
 * the delay unless rememberMe is true. cancelLock also marks the app locked if the pending job's
 * deadline has already passed. A fair ReentrantLock guards the job and deadline fields, and
 * because it is reentrant, scheduleLock can call cancelLock while holding it.
 */
package o

import android.os.SystemClock
import app.AppPreferences as DeviceStore
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object TimeLock {
    /**
     * This is an elapsed-realtime deadline. It is written by the job itself once the job starts
     * running, and it is null when no job is pending.
     */
    private var lockExpiresAt: Long? = null
    private var lockJob: Job? = null
    private val mutex = ReentrantLock(true)
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * None of the timer methods read this value.
     */
    private var pauseTime = 0L

    /** The lock time "Never": no lock is scheduled. */
    const val NEVER = Long.MAX_VALUE

    /** The grace time a pause allows before the app locks, as app.BaseActivity keeps it. */
    @JvmStatic
    fun pauseTime(): Long = pauseTime

    @JvmStatic
    fun setPauseTime(time: Long) {
        pauseTime = time
    }

    /** Restarts the auto-lock timer: the app locks the set lock time from now. */
    @JvmStatic
    fun resetTimer() = scheduleLock(getLockDuration())

    @JvmStatic
    fun getLockDuration(): Long {
        // Codes as Settings stores them: 0→never, 1→no delay, 2→30 s, 3→1 min, 4→5 min, 5→15 min,
        // 6→1 h. -1 or any other value gives 300000 ms (5 min).
        val timeLockSetting = DeviceStore.preferences?.getInt("time_lock", -1) ?: -1
        // Example: a stored 3 gives 60_000. A missing key or store gives -1, which takeIf turns
        // into null and the elvis then turns into 300_000.
        return timeLockSetting.takeIf { it != -1 }?.let { setting ->
            when (setting) {
                2 -> {
                    30_000L
                }
                3 -> {
                    60_000L
                }
                4 -> {
                    300_000L
                }
                5 -> {
                    900_000L
                }
                6 -> {
                    3_600_000L
                }
                0 -> {
                    NEVER
                }
                1 -> {
                    0L
                }
                else -> {
                    300_000L
                }
            }
        } ?: 300_000L
    }

    @JvmStatic
    fun scheduleLock(lockTimeout: Long) {
        mutex.lock()
        try {
            cancelLock()
            // With NEVER, the method returns after cancelling, so the old timer is dropped and no
            // new one replaces it; the finally block still unlocks.
            if (lockTimeout == NEVER) return
            lockJob = scope.launch {
                // The deadline is set inside the coroutine, so until the coroutine starts,
                // lockExpiresAt stays null and cancelLock will not mark the app locked.
                lockExpiresAt = SystemClock.elapsedRealtime() + lockTimeout
                delay(lockTimeout)
                lockIfNotRemembered()
                // cancelLock runs inside the job and cancels that same job. Because the deadline
                // has passed, markLocked fires here once more before the fields are cleared.
                cancelLock()
            }
        } finally {
            mutex.unlock()
        }
    }

    private fun markLocked() {
        // A null preference store or an unset rememberMe counts as not remembered, so the lock is
        // written.
        if (DeviceStore.preferences?.getBoolean("rememberMe", false) != true) {
            DeviceStore.putString("locked", "1")
        }
    }

    @JvmStatic
    fun lockIfNotRemembered() {
        if (DeviceStore.preferences?.getBoolean("rememberMe", false) != true) {
            DeviceStore.putString("locked", "1")
        }
    }

    @JvmStatic
    fun cancelLock() {
        mutex.lock()
        try {
            val job = lockJob
            if (job != null) {
                val expiry = lockExpiresAt
                // The app is marked locked only when the deadline is strictly past; cancelling
                // before it just drops the timer.
                if (expiry != null && SystemClock.elapsedRealtime() > expiry) {
                    markLocked()
                }
                job.cancel()
                lockJob = null
                lockExpiresAt = null
            }
        } finally {
            mutex.unlock()
        }
    }
}
