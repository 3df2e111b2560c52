package o

/** Username service: bound as a singleton by SetupMultiConfig (as UsernameService) and held by Encrypted. */
class Username
