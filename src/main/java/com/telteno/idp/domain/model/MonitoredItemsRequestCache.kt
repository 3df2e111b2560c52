/*
 * Request cache specialised to hold one LimitedItems value.
 */
package com.telteno.idp.domain.model

import app.SingleRequestCache as RequestCache

abstract class MonitoredItemsRequestCache : RequestCache<LimitedItems>()
