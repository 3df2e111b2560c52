package o

/** Built per lookup by AttributionIdFactory from the ItemType binding. */
class AttributionId(val itemType: ItemType)
