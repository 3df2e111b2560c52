package o

/** Result loader (registered by SetupIapsUrlConfig, built as UserInitializationLoader) that AppId is built from. */
interface ResultLoader {
    /** Runs the load and gives its outcome. */
    suspend fun read(): Result2<*>
}
