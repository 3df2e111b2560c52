package com.telteno.billing

import o.ErrorCode

/** A failure reported by the IAP server (IAPS), with its error code when the server sent one. */
class IAPsException(val errorCode: ErrorCode?, message: String?) : IabException(message)
