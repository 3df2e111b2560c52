package o

/** Built per lookup by ModifiedDateFactory from the Database, Notes and DeletedState bindings. */
class ModifiedDate(val database: Database, val notes: Notes, val deletedState: DeletedState)
