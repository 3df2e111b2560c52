package o

object FavoritesStore { @JvmField var favorites: ArrayList<String> = ArrayList() }
