package o

/** The ID-protection unseen-breach source (a singleton of SetupIapsUrlConfig) that RecoveryCreated and FavoriteDispatcher are built from. */
interface MainThreadExecutor : BreachRepository.Source
