/*
 * A fun interface, so a lambda returning a LoadResult can serve as one, as SetupLoggingConfig
 * does.
 */
package o

/** Source an ActionViewModel loads its result from. */
fun interface Repository {
    suspend fun load(): LoadResult
}
