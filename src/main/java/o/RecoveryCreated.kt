package o

/** Built per lookup by RecoveryCreatedFactory from the main-thread executor. */
class RecoveryCreated(val executor: MainThreadExecutor)
