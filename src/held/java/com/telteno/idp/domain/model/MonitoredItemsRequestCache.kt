package com.telteno.idp.domain.model

import support.RequestCache

/**
 * Request cache holding LimitedItems results.
 */
abstract class MonitoredItemsRequestCache : RequestCache<LimitedItems>()
