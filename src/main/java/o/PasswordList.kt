package o

/** Built per lookup by PasswordListFactory from the Database and Notes bindings. */
class PasswordList(val database: Database, val notes: Notes)
