/*
 * Forwards the level, index and range queries to the wrapped provider and adds a readiness check
 * guarded by a mutex. isReady returns ready directly when ready or busy is already set; otherwise
 * it first waits for the mutex to be free. lockAndReset acquires the mutex, clears both flags and
 * keeps holding the mutex.
 */
package o

import kotlinx.coroutines.sync.Mutex

internal class LockedLevelSource(private val payload: LevelProvider) : LevelSource {
    internal var busy: Boolean = false
    internal var ready: Boolean = false
    internal val mutex: Mutex = Mutex(false)

    override fun getEnd(): Float = payload.getEnd()

    override fun getStart(): Float = payload.getStart()

    override suspend fun isReady(): Boolean {
        if (!ready && !busy) {
            // Locking and then unlocking at once only waits out the current holder and keeps
            // nothing locked.
            mutex.lock()
            mutex.unlock()
        }
        return ready
    }

    suspend fun lockAndReset() {
        mutex.lock()
        ready = false
        busy = false
    }

    override fun durationAt(level: Long): Long = payload.durationAt(level)

    override fun fractionAt(level: Long): Float = payload.fractionAt(level)

    override fun getLevelAt(index: Int): Float = payload.getLevelAt(index)

    override fun indexAt(level: Long): Int = payload.indexAt(level)

    override fun indexOf(value: Float): Int = payload.indexOf(value)

    override fun mapProgress(progress: Float): Float = payload.mapProgress(progress)

    override fun mapValue(value: Float): Float = payload.mapValue(value)

    override fun offsetAt(level: Long): Long = payload.offsetAt(level)
}
