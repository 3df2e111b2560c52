package o

import com.telteno.idp.domain.model.ScanItemsRequestCache

/** Built per lookup by UrlFactory from DebugFlag and the scan-items cache. */
class Url(val debugFlag: DebugFlag, val scanItems: ScanItemsRequestCache)
