package o

/** Built per lookup by SaltFactory from Favorite. */
class Salt(val favorite: Favorite)
