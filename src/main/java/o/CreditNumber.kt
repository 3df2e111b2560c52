package o

/** Built per lookup by CreditNumberFactory from the getFavorite binding. */
class CreditNumber(val favorite: getFavorite)
