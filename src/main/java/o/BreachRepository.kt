package o

/** The ID-protection breach data the unseen-breach check reads: its source answers whether a breach is still unseen. */
interface BreachRepository {
    val source: Source

    /** Asks the ID-protection backend for breaches the user has not seen yet. */
    interface Source {
        suspend fun hasNewBreach(): Result2<Boolean>
    }
}
