package app

import android.os.SystemClock

/**
 * Lock timing shared by every screen: the grace time a pause allows before the app locks, and the
 * timer that each resume and destroy restarts.
 */
object LockHelper {

    private var pauseTime = 0L
    private var timerStart = SystemClock.elapsedRealtime()

    fun pauseTime(): Long = pauseTime

    fun setPauseTime(time: Long) {
        pauseTime = time
    }

    fun resetTimer() {
        timerStart = SystemClock.elapsedRealtime()
    }
}
