package o

/** Built per lookup by CreditExpiryFactory; takes nothing from the container. */
class CreditExpiry
