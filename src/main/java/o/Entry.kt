package o

/** Built per lookup by EntryFactory from isDeleted, AddPasswordToList, Encrypted and the log entry. */
class Entry(val deleted: isDeleted, val addPasswordToList: AddPasswordToList, val encrypted: Encrypted, val logEntry: LogEntry)
