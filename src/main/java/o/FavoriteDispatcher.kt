package o

/** Built per lookup by FavoriteDispatcherFactory from the main-thread executor, Favorite and DebugFlag. */
class FavoriteDispatcher(val executor: MainThreadExecutor, val favorite: Favorite, val debugFlag: DebugFlag)
