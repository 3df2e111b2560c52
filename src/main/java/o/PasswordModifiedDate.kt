package o

/** Built per lookup by PasswordModifiedDateFactory from the Database and Notes bindings. */
class PasswordModifiedDate(val database: Database, val notes: Notes)
