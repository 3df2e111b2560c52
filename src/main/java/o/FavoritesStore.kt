/*
 * A mutable static list shared across the app. @JvmField exposes it to Java as a plain field.
 */
package o

/** The uuids of the favourite entries, in wheel order; read at start-up from the "favorites" preference. */
object FavoritesStore {
    @JvmField
    var favorites: ArrayList<String> = ArrayList()
}
