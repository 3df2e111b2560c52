package com.telteno.billing

/** Base of the in-app billing failures: the Play billing client's and the IAP server's. */
open class IabException(message: String?) : Exception(message)
