package o

/** Log entry dependency: bound as a singleton by SetupMultiConfig and handed to Entry and JoinPut. */
class LogEntry
