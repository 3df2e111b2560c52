package o

/** Database binding the item-field lookups are built from; no module registers it yet. */
class Database
