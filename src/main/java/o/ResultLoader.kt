package o

/** Result loader (registered by SetupIapsUrlConfig) that AppId is built from. */
interface ResultLoader
