package app

/** The IAP server's answer to a registered purchase; only its success is used. */
class PurchaseResponse
