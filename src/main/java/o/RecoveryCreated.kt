package o

/** The breach repository UnseenBreachChecker reads, built per lookup by RecoveryCreatedFactory over the unseen-breach source. */
class RecoveryCreated(override val source: MainThreadExecutor) : BreachRepository
