package o

/** Built per lookup by CopyFactory from Favorite. */
class Copy(val favorite: Favorite)
