package o

/** Main-thread executor (registered by SetupIapsUrlConfig) that RecoveryCreated is built from. */
class MainThreadExecutor
