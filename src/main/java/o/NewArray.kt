package o

/** Array service: bound as a singleton by SetupMultiConfig (as ArrayService). */
class NewArray
