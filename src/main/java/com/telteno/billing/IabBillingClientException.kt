package com.telteno.billing

/** A non-OK response code from the Play billing client, with its debug message. */
class IabBillingClientException(val responseCode: Int, debugMessage: String?) :
    IabException("Billing response $responseCode: $debugMessage")
