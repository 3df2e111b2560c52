package o

/** Built per lookup by DeletionStatusFactory from the Database and Notes bindings. */
class DeletionStatus(val database: Database, val notes: Notes)
