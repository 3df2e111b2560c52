package o

/** Built per lookup by NotesFactory from the ItemType and DebugFlag bindings. */
class Notes(val itemType: ItemType, val debugFlag: DebugFlag)
