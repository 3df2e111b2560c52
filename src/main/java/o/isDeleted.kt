package o

/** Deleted-state lookup CardType and Entry are built from; no module registers it yet. */
class isDeleted
