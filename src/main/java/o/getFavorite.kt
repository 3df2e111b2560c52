package o

/** Favourite lookup CreditNumber is built from; no module registers it yet. */
class getFavorite
