package app

/** The IAPS endpoint a connector is made for; its URL and app id are set on the connector. */
class IapsEndpoint
