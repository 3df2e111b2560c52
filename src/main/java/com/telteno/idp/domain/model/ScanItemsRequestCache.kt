/*
 * An abstract single-request cache of breach lists, created with the flag set to false.
 */
package com.telteno.idp.domain.model

import app.SingleRequestCache as RequestCache

abstract class ScanItemsRequestCache : RequestCache<List<Breach>>(false)
