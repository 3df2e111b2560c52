package o

/** Built per lookup by AppIdFactory from the ResultLoader and Notes bindings. */
class AppId(val loader: ResultLoader, val notes: Notes)
