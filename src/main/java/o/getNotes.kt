package o

/** Notes lookup CardType is built from; no module registers it yet. */
class getNotes
