package o

/** The ID-protection breach news source (a singleton of SetupIapsUrlConfig, built by AutofillAlertDefinition) that RecoveryCreated and FavoriteDispatcher are built from. */
typealias MainThreadExecutor = app.BreachAlertSource
