package o

/** Item-type binding Notes and AttributionId are built from; no module registers it yet. */
class ItemType
